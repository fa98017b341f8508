/*
 * Holds mutable user settings whose defaults are null or false, which the adapter keeps when JSON
 * omits a key.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
open class UserSettings {
    var launchScreen: String? = null
    var theme: String? = null
    var betaFlag: Boolean? = false
    var alphaFlag: Boolean? = false
}
