/*
 * Reads and writes ProvisioningResponse as a JSON object with the single key
 * encryptedPaymentInstrument. fromJson records in a bit mask whether the key appeared, and that
 * mask decides which constructor is used. Unknown keys are skipped, and a repeated key keeps its
 * last value.
 */
package no.zalnevik.onlinebank.googlepay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProvisioningResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProvisioningResponse>() {
    /**
     * selectName returns 0 for encryptedPaymentInstrument and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("encryptedPaymentInstrument")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "encryptedPaymentInstrument")

    /**
     * Found once by reflection and then reused; volatile so a reference cached by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<ProvisioningResponse>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProvisioningResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ProvisioningResponse {
        reader.beginObject()
        // All bits set means nothing has been read yet; bit 0 stands for
        // encryptedPaymentInstrument.
        var mask0 = -1
        var encryptedPaymentInstrument: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    encryptedPaymentInstrument = stringAdapter.fromJson(reader)
                    // Cleared even for an explicit JSON null, so null still counts as present.
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // Key present: -1 with bit 0 cleared is 0xfffffffe, so the plain constructor takes the
        // value read.
        return if (mask0 == 0xfffffffe.toInt()) {
            ProvisioningResponse(
                    encryptedPaymentInstrument = encryptedPaymentInstrument
            )
        } else {
            // Key absent leaves bit 0 set; this constructor receives the mask so Kotlin applies
            // the default, and the trailing null fills the marker parameter.
            val localConstructor: Constructor<ProvisioningResponse> =
                this.constructorRef ?:
                ProvisioningResponse::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { this@ProvisioningResponseJsonAdapter.constructorRef = this }
            localConstructor.newInstance(
                    encryptedPaymentInstrument,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProvisioningResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written on every call, whether or not its value is null.
        writer.name("encryptedPaymentInstrument")
        stringAdapter.toJson(writer, value.encryptedPaymentInstrument)
        writer.endObject()
    }
}
