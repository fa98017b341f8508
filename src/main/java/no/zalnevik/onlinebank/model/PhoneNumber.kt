/*
 * Holds a phone number with dialing and country codes; each field may be null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PhoneNumber(
    var phoneNumber: String ?= null,
    var countryPhoneCode: String ?= null,
    var countryCode: String ?= null
)
