/*
 * Holds one signature record as six nullable strings, all null until set; Moshi code generation
 * builds its JSON adapter.
 */
package no.zalnevik.onlinebank.quickActions.payment

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class AuthSignature {
    var deviceIdentifier: String? = null
    var displayText: String? = null
    var dynamicLinkingToken: String? = null
    var id: String? = null
    var signatureBase64: String? = null
    var signedString: String? = null
}
