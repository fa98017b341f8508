/*
 * Holds two texts, returning en for locale "en" and nn otherwise, including null.
 */
package no.zalnevik.onlinebank.cms

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocaleString(val nn: String?, val en: String?) {
    fun localised(localeCode: String?) = if (localeCode == "en") en else nn
}
