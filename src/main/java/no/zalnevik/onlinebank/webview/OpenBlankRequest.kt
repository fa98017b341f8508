/*
 * Holds the single url field that OpenBlankRequestJsonAdapter reads and writes as JSON.
 */
package no.zalnevik.onlinebank.webview

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class OpenBlankRequest(val url: String)
