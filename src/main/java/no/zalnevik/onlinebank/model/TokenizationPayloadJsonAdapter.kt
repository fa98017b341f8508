/*
 * Converts between a JSON object and TokenizationPayload by handing the card and userProfile
 * values to the adapters Moshi supplies for Card and UserProfile. Both names are required. An
 * explicit null fails as soon as it is read, and a name that never appears fails once the object
 * ends. Unknown names are skipped, and writing emits card and then userProfile.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import no.zalnevik.onlinebank.quickActions.Card

internal class TokenizationPayloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenizationPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("card", "userProfile")

  /**
   * Looked up once, when this adapter is built. If Moshi cannot supply an adapter for Card,
   * building this adapter fails.
   */
  private val cardAdapter: JsonAdapter<Card> = moshi.adapter<Card>(Card::class.java, emptySet(),
      "card")

  private val userProfileAdapter: JsonAdapter<UserProfile> =
      moshi.adapter<UserProfile>(UserProfile::class.java, emptySet(), "userProfile")

  override fun toString(): String = "GeneratedJsonAdapter(TokenizationPayload)"

  override fun fromJson(reader: JsonReader): TokenizationPayload {
    var card: Card? = null
    var userProfile: UserProfile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The delegate adapter reads the nested object in full and leaves the reader at the next
        // name.
        0 -> card = cardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("card", "card",
            reader)
        1 -> userProfile = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "userProfile", "userProfile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The two checks run in order, so when both names are absent the error names card.
    return TokenizationPayload(
        card = card ?: throw Util.missingProperty("card", "card", reader),
        userProfile = userProfile ?: throw Util.missingProperty("userProfile", "userProfile",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TokenizationPayload?) {
    // Null payloads are refused. Wrap this adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card")
    cardAdapter.toJson(writer, value_.card)
    writer.name("userProfile")
    userProfileAdapter.toJson(writer, value_.userProfile)
    writer.endObject()
  }
}
