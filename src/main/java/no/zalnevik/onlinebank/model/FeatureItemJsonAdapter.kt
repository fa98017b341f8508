/*
 * Moshi adapter for FeatureItem that matches five JSON names by index and skips unknown ones.
 * fromJson gathers the values into locals and builds the item only after the object closes,
 * failing if staging is null or absent. toJson writes all five names in a fixed order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeatureItemJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureItem>() {
    private val options = JsonReader.Options.of("id", "name", "key", "staging", "disabled")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * This adapter is declared non-null for staging, yet its result is still checked, because an
     * explicit JSON null can reach the local.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "staging")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "disabled")

    override fun fromJson(reader: JsonReader): FeatureItem {
        var id: Int? = null
        var name: String? = null
        var key: String? = null
        // The local is nullable so that, after the loop, a missing staging can be told apart.
        var staging: String? = null
        var disabled: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> key = nullableStringAdapter.fromJson(reader)
                3 -> {
                    staging = stringAdapter.fromJson(reader)
                    if (staging == null) {
                        // A JSON null for staging fails here at once through unexpectedNull,
                        // rather than at construction.
                        throw Util.unexpectedNull("staging", "staging", reader)
                    }
                }
                4 -> disabled = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Names outside options are skipped together with their values, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A null staging at this point means the name never appeared, since an explicit null
        // already threw above; missingProperty reports that case.
        return staging?.let {
            FeatureItem(
                    id,
                    name,
                    key,
                    it,
                    disabled
            )
        } ?: run {
            throw Util.missingProperty("staging", "staging", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: FeatureItem?) {
        // A null top-level value is refused; nullSafe() is needed to write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("staging")
        stringAdapter.toJson(writer, value.staging)
        writer.name("disabled")
        nullableBooleanAdapter.toJson(writer, value.disabled)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeatureItem)"
    }
}
