/*
 * Carries a single account number string between JSON and Kotlin code.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class OcrAccountNumberModel(
    internal var accountNumber: String
)
