/*
 * Converts PushProvisionData to and from a JSON object holding one key, provisioningResponse,
 * whose nested object is handled by the ProvisioningResponse adapter that Moshi supplies. While
 * reading, a bit mask tracks whether the key was seen and selects the constructor. Other keys are
 * skipped, and a duplicate key overwrites the earlier value.
 */
package no.zalnevik.onlinebank.googlepay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushProvisionDataJsonAdapter(moshi: Moshi) : JsonAdapter<PushProvisionData>() {
    /**
     * Index 0 matches provisioningResponse; any other name yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("provisioningResponse")

    private val provisioningResponseAdapter: JsonAdapter<ProvisioningResponse?> =
        moshi.adapter(ProvisioningResponse::class.java, emptySet(), "provisioningResponse")

    /**
     * Cached after the first reflective lookup; volatile so other threads see the stored
     * reference.
     */
    @Volatile
    private var constructorRef: Constructor<PushProvisionData>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PushProvisionData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PushProvisionData {
        reader.beginObject()
        // Every bit starts set; bit 0 is cleared once provisioningResponse is read.
        var mask0 = -1
        var provisioningResponse: ProvisioningResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    provisioningResponse = provisioningResponseAdapter.fromJson(reader)
                    // A JSON null value also clears the bit, because the key itself was present.
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // Example: after the key is read, the mask is 0xfffffffe, so the direct constructor is
        // called.
        return if (mask0 == 0xfffffffe.toInt()) {
            PushProvisionData(
                    provisioningResponse = provisioningResponse
            )
        } else {
            // Without the key, bit 0 stays set and this constructor lets Kotlin fill the default;
            // null is passed for the marker argument.
            val localConstructor: Constructor<PushProvisionData> =
                this.constructorRef ?:
                PushProvisionData::class.java.getDeclaredConstructor(ProvisioningResponse::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { this@PushProvisionDataJsonAdapter.constructorRef = this }
            localConstructor.newInstance(
                    provisioningResponse,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PushProvisionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provisioningResponse")
        // The nested object is written through the delegate adapter, null included.
        provisioningResponseAdapter.toJson(writer, value.provisioningResponse)
        writer.endObject()
    }
}
