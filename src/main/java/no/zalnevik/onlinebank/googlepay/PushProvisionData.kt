/*
 * Wraps an optional ProvisioningResponse as the body of a push-provisioning payload.
 */
package no.zalnevik.onlinebank.googlepay

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PushProvisionData(
        var provisioningResponse: ProvisioningResponse? = null
)
