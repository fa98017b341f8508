/*
 * An immutable credential record; every property is a required String except pushToken and
 * personName, which may be null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class CredentialsModel(

    val challenge: String,
    val signedChallenge: String,

    val baseUrl: String,
    val ssn: String,
    val deviceIdentifier: String,
    val pushToken: String?,
    val deviceName: String,
    val personName: String?,
    val authMethod: String
)
