/*
 * Mutable JSON-mapped holder of two optional strings and two flags; requiresAuth defaults to
 * false, requiresConfirmation to true.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AuthSigningRequest(
    var stringToSign: String? = null,
    var authConfirmationMessage: String? = null,
    var requiresAuth: Boolean = false,
    var requiresConfirmation: Boolean = true
)
