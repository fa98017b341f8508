/*
 * Describes one error with optional message, stack trace text and numeric code.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SSFError(
        val message: String?,
        val stackTrace: String ?,
        val errorCode: Int ?
)
