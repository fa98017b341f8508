/*
 * Converts OpenBlankRequest to and from a JSON object with one required "url" string. fromJson
 * skips unknown keys and throws if url is null or absent; toJson throws on a null value.
 */
package no.zalnevik.onlinebank.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OpenBlankRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OpenBlankRequest>() {

  /**
   * The name table that selectName matches against: index 0 is "url", and -1 means any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "url"
  )

  private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "url")
  override fun fromJson(reader: JsonReader): OpenBlankRequest {
    reader.beginObject()
    var url: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws unexpectedNull, while a missing key is caught after endObject by
        // missingProperty. For example, {"url":"x","extra":1} gives OpenBlankRequest("x") after
        // "extra" is skipped.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
      }
    }
    reader.endObject()
    url ?: throw Util.missingProperty("url", "url", reader)
    return OpenBlankRequest(
      url = url
    )
  }

  override fun toJson(writer: JsonWriter, value: OpenBlankRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(")
    append("OpenBlankRequest")
    append(')')
  }
}
