/*
 * Holds one user's profile as a mutable record that Moshi reads from and writes to JSON. Every
 * property has a default, so properties missing from the JSON become null, zero or a fresh
 * PhoneNumber().
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserProfile(
    var firstName: String? = null,
    var lastName: String? = null, // Family name
    var alias: String? = null,
    var language: LanguageCode? = null,
    var age: Int = 0,
    var gender: String? = null,
    var homePhone: PhoneNumber = PhoneNumber(),
    var corporatePhone: PhoneNumber = PhoneNumber(),
    var cellPhone: PhoneNumber = PhoneNumber(),
    var corporateCellPhone: PhoneNumber = PhoneNumber(),
    var corporateEmailAddress: String? = null,
    var emailAddress: String? = null,
    var address: String? = null,
    var postalCode: String? = null,
    var postalArea: String? = null,
    var countryCode: String? = null,
    var userSettings: UserSettings? = null,
    var hashedAdvisorId: String? = null,
    var analyticsId: String? = null
)
