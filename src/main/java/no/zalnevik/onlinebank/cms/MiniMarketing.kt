/*
 * Marketing card content read from JSON. themedBottomImage returns the dark-mode URL when darkMode
 * is true and the light one otherwise, and either may be null.
 */
package no.zalnevik.onlinebank.cms

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MiniMarketing(
    val title: String,
    val primaryText: LocaleString?,
    val secondaryText: LocaleString?,
    val bottomImageDarkModeUrl: String?,
    val bottomImageLightModeUrl: String?
) {
    fun themedBottomImage(darkMode: Boolean = false) =
        if (darkMode) bottomImageDarkModeUrl else bottomImageLightModeUrl

}
