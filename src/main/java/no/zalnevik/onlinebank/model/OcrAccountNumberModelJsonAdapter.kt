/*
 * Converts between a JSON object and OcrAccountNumberModel, reading only the accountNumber name
 * and skipping all others. The field is required: a missing name or an explicit JSON null ends the
 * read with an exception. Writing needs a non-null model.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OcrAccountNumberModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OcrAccountNumberModel>() {
  /**
   * selectName returns 0 for accountNumber and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "accountNumber")

  override fun toString(): String = "GeneratedJsonAdapter(OcrAccountNumberModel)"

  override fun fromJson(reader: JsonReader): OcrAccountNumberModel {
    var accountNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, before the object ends. A repeated name
        // overwrites the earlier value, so the last one wins.
        0 -> accountNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accountNumber", "accountNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If accountNumber is still null here, the name never appeared, and a missing-property error
    // is thrown.
    return OcrAccountNumberModel(
        accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
            "accountNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OcrAccountNumberModel?) {
    // Null models are refused. Callers that need null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.endObject()
  }
}
