/*
 * Carries sessionId and requestId, each taking its default when absent.
 */
package no.zalnevik.onlinebank.webview

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class OpenBlankResponse constructor(
  var sessionId: String = "",
  var requestId: String = ""
)
