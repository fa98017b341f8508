/*
 * Converts CmsResultWrapper<T> to and from JSON for the type argument T given at construction. The
 * single entry in types selects the adapter for result, while ms and query use fixed integer and
 * string adapters. fromJson fills locals plus presence flags and copies only the keys that
 * appeared onto a new wrapper. toJson writes ms, query and result in that order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class CmsResultWrapperJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<CmsResultWrapper<T?>>() {

    /**
     * Rejects any count other than one with IllegalArgumentException, since types[0] is read below
     * to build the result adapter.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("ms", "query", "result")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ms")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "query")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private val nullableTAdapter: JsonAdapter<T?> =
        moshi.adapter(types[0], emptySet(), "result")

    override fun fromJson(reader: JsonReader): CmsResultWrapper<T?> {
        var ms: Int? = null
        var msSet = false
        var query: String? = null
        var querySet = false
        var result: T? = null
        var resultSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ms = nullableIntAdapter.fromJson(reader)
                    msSet = true
                }
                1 -> {
                    query = nullableStringAdapter.fromJson(reader)
                    querySet = true
                }
                2 -> {
                    result = nullableTAdapter.fromJson(reader)
                    resultSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CmsResultWrapper<T?>().apply {
            if (msSet) {
                this@apply.ms = ms
            }
            if (querySet) {
                this@apply.query = query
            }
            // result is assigned whenever its key appeared, even if the decoded value is null.
            if (resultSet) {
                this@apply.result = result
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CmsResultWrapper<T?>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ms")
        nullableIntAdapter.toJson(writer, value.ms)
        writer.name("query")
        nullableStringAdapter.toJson(writer, value.query)
        writer.name("result")
        nullableTAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CmsResultWrapper)"
}
