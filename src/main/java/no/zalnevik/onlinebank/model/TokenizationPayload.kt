/*
 * Bundles a card and a user profile into one object that Moshi serializes through a generated
 * adapter.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import no.zalnevik.onlinebank.quickActions.Card

@JsonClass(generateAdapter = true)
@Keep
data class TokenizationPayload(
    val card: Card,
    val userProfile: UserProfile
)
