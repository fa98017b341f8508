/*
 * Immutable feature entry in which only staging is required and non-null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FeatureItem(
        val id: Int?,
        val name: String?,
        val key: String?,
        val staging: String,
        val disabled: Boolean?
)
