package app.onlinebank

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import androidx.preference.PreferenceManager

/**
 * Helper to apply the user's saved language (or device default) to the app.
 */

fun isNorwegian(language: String): Boolean {
    return language.startsWith("no") ||
            language.startsWith("NO") ||
            language.startsWith("nb", ignoreCase = true) ||
            language.startsWith("nn", ignoreCase = true)
}

fun Context.applySavedLanguage(): Context {
    val savedLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("language_code", Locale.getDefault().language)!!

    // Norwegian variants map to "nb", everything else falls back to English.
    val targetLang = if (isNorwegian(savedLanguage)) "nb" else "en"
    return createLocalizedContext(this, targetLang)
}

fun createLocalizedContext(context: Context, language: String): Context {
    val locale = Locale(language)
    Locale.setDefault(locale)
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)
    return context.createConfigurationContext(config)

}
