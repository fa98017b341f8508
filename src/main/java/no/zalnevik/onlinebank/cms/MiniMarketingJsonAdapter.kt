/*
 * Reads and writes MiniMarketing as a JSON object through Moshi. Strings and nested LocaleString
 * objects go to adapters taken from the Moshi instance at construction. fromJson collects fields
 * into nullable locals while walking the object and builds the data class only at the end, so key
 * order in the input doesn't matter. toJson writes all five keys in a fixed order.
 */
package no.zalnevik.onlinebank.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED
 */
class MiniMarketingJsonAdapter(moshi: Moshi) : JsonAdapter<MiniMarketing>(){
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "primaryText",
            "secondaryText",
            "bottomImageDarkModeUrl",
            "bottomImageLightModeUrl"
        )
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    val localeStringAdapter: JsonAdapter<LocaleString> =
        moshi.adapter(LocaleString::class.java, emptySet(), "primaryText")
    val bottomImageUrlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bottomImageDarkModeUrl")

    override fun fromJson(reader: JsonReader): MiniMarketing {
        var title: String? = null
        var primaryText: LocaleString? = null
        var secondaryText: LocaleString? = null
        var bottomImageDarkModeUrl: String? = null
        var bottomImageLightModeUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // title is the only required field. An explicit JSON null throws here, while an
                // absent key is caught after endObject by missingProperty.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> primaryText = localeStringAdapter.fromJson(reader)
                2 -> secondaryText = localeStringAdapter.fromJson(reader)
                3 -> bottomImageDarkModeUrl = bottomImageUrlAdapter.fromJson(reader)
                4 -> bottomImageLightModeUrl = bottomImageUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each match overwrites the local.
        return MiniMarketing(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            primaryText = primaryText,
            secondaryText = secondaryText,
            bottomImageDarkModeUrl = bottomImageDarkModeUrl,
            bottomImageLightModeUrl = bottomImageLightModeUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: MiniMarketing?) {
        // Callers who need null output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("primaryText")
        // Null optional fields are passed to the delegate adapters rather than left out.
        localeStringAdapter.toJson(writer, value.primaryText)
        writer.name("secondaryText")
        localeStringAdapter.toJson(writer, value.secondaryText)
        writer.name("bottomImageDarkModeUrl")
        bottomImageUrlAdapter.toJson(writer, value.bottomImageDarkModeUrl)
        writer.name("bottomImageLightModeUrl")
        bottomImageUrlAdapter.toJson(writer, value.bottomImageLightModeUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MiniMarketing").append(')')
    }
}
