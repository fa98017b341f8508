/*
 * Pairs an optional top-level message with a list of SSFError entries.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SSFErrorResponse(
        val message: String ?,
        val errors: List<SSFError?>
)
