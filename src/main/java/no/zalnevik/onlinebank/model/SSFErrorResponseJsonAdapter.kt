/*
 * Converts between a JSON object and SSFErrorResponse. message is optional, while errors must be
 * present and non-null, though entries inside the list may be null. The list goes through a Moshi
 * List adapter, which hands each element to the adapter Moshi holds for SSFError.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SSFErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SSFErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "errors")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  /**
   * Built from a parameterized List type so Moshi reads each element as SSFError. Elements carry
   * no non-null check, which matches List<SSFError?>.
   */
  private val listOfNullableSSFErrorAdapter: JsonAdapter<List<SSFError?>> =
      moshi.adapter<List<SSFError?>>(Types.newParameterizedType(List::class.java,
      SSFError::class.java), emptySet(), "errors")

  override fun toString(): String = "GeneratedJsonAdapter(SSFErrorResponse)"

  override fun fromJson(reader: JsonReader): SSFErrorResponse {
    var message: String? = null
    var errors: List<SSFError?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader)
        // An explicit null for errors throws here. An empty array is accepted and gives an empty
        // list.
        1 -> errors = listOfNullableSSFErrorAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errors", "errors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If errors never appeared it is still null here, and a missing-property error is thrown.
    // message may stay null.
    return SSFErrorResponse(
        message = message,
        errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SSFErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("errors")
    listOfNullableSSFErrorAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }
}
