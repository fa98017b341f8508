/*
 * Converts LocaleString to and from a JSON object with the keys nn and en, using Moshi's streaming
 * reader and writer. Reading fills two nullable locals from matched keys and builds the object
 * after the closing brace. Either value may be absent or null. Writing always emits both keys in a
 * fixed order.
 */
package no.zalnevik.onlinebank.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GENERATED
 */
class LocaleStringJsonAdapter(moshi: Moshi) : JsonAdapter<LocaleString>() {
    val options: JsonReader.Options = JsonReader.Options.of("nn", "en")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nn")

    override fun fromJson(reader: JsonReader): LocaleString {
        var nn: String? = null
        var en: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options (0 for nn, 1 for en) or -1 for any other
            // key. An unknown key has its name and value skipped, so extra fields don't stop
            // parsing.
            when (reader.selectName(options)) {
                0 -> nn = stringAdapter.fromJson(reader)
                1 -> en = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LocaleString(
            nn = nn,
            en = en
        )
    }

    override fun toJson(writer: JsonWriter, value: LocaleString?) {
        // A null value is rejected outright, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nn")
        stringAdapter.toJson(writer, value.nn)
        writer.name("en")
        stringAdapter.toJson(writer, value.en)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LocaleString").append(')')
    }
}
