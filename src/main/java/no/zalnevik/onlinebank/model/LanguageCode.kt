/*
 * Language codes whose isoCode swaps underscores for hyphens, so nn_NO yields nn-NO.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep

@Keep
enum class LanguageCode {

    en,
    nn_NO;

    val isoCode: String
        get() = name.replace("_", "-")

    companion object
}
