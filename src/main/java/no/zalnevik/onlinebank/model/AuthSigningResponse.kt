/*
 * Immutable JSON-mapped holder of five strings; deviceName, when not supplied, is computed by
 * DeviceInfoHandler.deviceName() at construction.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import device.DeviceInfoHandler

@JsonClass(generateAdapter = true)
@Keep
class AuthSigningResponse(
    val signatureBase64: String,
    val deviceIdentifier: String,
    val authMethod: String,
    val deviceName: String = DeviceInfoHandler.deviceName(),
    val stringToSign: String
)
