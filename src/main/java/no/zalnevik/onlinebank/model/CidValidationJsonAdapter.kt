/*
 * Converts CidValidation to and from a JSON object with the keys length and validation. fromJson
 * reads key by key into locals, then copies them onto a new CidValidation. toJson writes both keys
 * in a fixed order. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CidValidationJsonAdapter(moshi: Moshi) : JsonAdapter<CidValidation>() {

    /**
     * selectName returns each name's position in this list: 0 is length and 1 is validation.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("length", "validation")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "length")
    private val nullableValidationAdapter: JsonAdapter<Validation?> =
        moshi.adapter(Validation::class.java, emptySet(), "validation")

    override fun fromJson(reader: JsonReader): CidValidation {
        var length: Int? = null
        var validation: Validation? = null
        // This flag lets an explicit JSON null replace the default validation, while an absent key
        // leaves the default alone.
        var validationSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for length ends in an exception. It does not leave the default
                    // in place.
                    length = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("length", "length", reader)
                }
                1 -> {
                    validation = nullableValidationAdapter.fromJson(reader)
                    validationSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CidValidation().apply {
            // An absent length keeps whatever the no-argument constructor set.
            if (length != null) {
                this@apply.length = length
            }
            if (validationSet) {
                this@apply.validation = validation
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CidValidation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("length")
        intAdapter.toJson(writer, value.length)
        writer.name("validation")
        nullableValidationAdapter.toJson(writer, value.validation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CidValidation)"
}
