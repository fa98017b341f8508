/*
 * Holds one optional encrypted payment instrument string, null when not given.
 */
package no.zalnevik.onlinebank.googlepay

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ProvisioningResponse(
        var encryptedPaymentInstrument: String? = null
)
