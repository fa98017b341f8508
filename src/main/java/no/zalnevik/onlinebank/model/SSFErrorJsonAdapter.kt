/*
 * Converts between a JSON object and SSFError, whose three fields are all optional. Names may come
 * in any order and unknown names are skipped. A field that is missing or null in the JSON stays
 * null in the result, so an absent field alone never makes the read fail. Writing emits all three
 * names in a fixed order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SSFErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SSFError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "stackTrace",
      "errorCode")

  /**
   * Typed String? so a JSON null reads as null instead of throwing. It serves both message and
   * stackTrace.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  /**
   * The boxed Integer type lets a JSON null map to a null errorCode.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "errorCode")

  override fun toString(): String = "GeneratedJsonAdapter(SSFError)"

  override fun fromJson(reader: JsonReader): SSFError {
    var message: String? = null
    var stackTrace: String? = null
    var errorCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated name overwrites the earlier value, so the last occurrence wins.
        0 -> message = stringAdapter.fromJson(reader)
        1 -> stackTrace = stringAdapter.fromJson(reader)
        2 -> errorCode = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No required-field check comes before this call, since every constructor parameter is
    // nullable.
    return SSFError(
        message = message,
        stackTrace = stackTrace,
        errorCode = errorCode
    )
  }

  override fun toJson(writer: JsonWriter, value_: SSFError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("stackTrace")
    stringAdapter.toJson(writer, value_.stackTrace)
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.endObject()
  }
}
