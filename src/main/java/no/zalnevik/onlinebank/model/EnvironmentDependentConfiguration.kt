/*
 * Mutable configuration holder whose properties are all nullable and default to null, so a JSON
 * object missing any of them still yields an instance; Moshi generates its adapter.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EnvironmentDependentConfiguration(
        var hexModulusRsaPublicKey: String? = null,
        var rsaPublicKeyId: String? = null,
        var googleTagManagerKey: String? = null,
        var isAcceptance: Boolean? = null,
        var activationBankid: String? = null,
        var activationBankidMobile: String? = null,
        var activationOtp: String? = null,
        var openPagesUrl: String? = null,
        var environment: String? = null,
        var externalBasePath: String? = null,
        var features: List<FeatureItem>? = null
)
