/*
 * Converts CmsOperationalStatus to and from a JSON object whose only known key is description.
 * fromJson skips every other key and remembers whether description appeared. It sets description
 * on a new instance only in that case. toJson passes description, even when null, to the string
 * adapter.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CmsOperationalStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CmsOperationalStatus>() {

    private val options: JsonReader.Options = JsonReader.Options.of("description")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): CmsOperationalStatus {
        var description: String? = null
        // An absent key keeps the no-argument constructor's description, while an explicit null
        // still overwrites it.
        var descriptionSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CmsOperationalStatus().apply {
            if (descriptionSet) {
                this@apply.description = description
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CmsOperationalStatus?) {
        // Null is refused here; callers who need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CmsOperationalStatus)"
}
