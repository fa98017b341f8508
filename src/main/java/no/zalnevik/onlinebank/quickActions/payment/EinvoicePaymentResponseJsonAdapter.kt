/*
 * Converts EinvoicePaymentResponse to and from a JSON object with the keys paymentId and
 * einvoiceId. Both values are read and written through one nullable String adapter, taken from the
 * Moshi instance at construction. Reading matches each name against a prebuilt options table, and
 * writing emits both keys in a fixed order.
 */
package no.zalnevik.onlinebank.quickActions.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


class EinvoicePaymentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EinvoicePaymentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paymentId", "einvoiceId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "paymentId")

    override fun toString(): String = "GeneratedJsonAdapter(EinvoicePaymentResponse)"

    override fun fromJson(reader: JsonReader): EinvoicePaymentResponse {
        reader.beginObject()
        var paymentId: String? = null
        var einvoiceId: String? = null

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. A missing
            // key leaves its field null, and a repeated key keeps the last value read.
            when (reader.selectName(options)) {
                0 -> paymentId = stringAdapter.fromJson(reader)
                1 -> einvoiceId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EinvoicePaymentResponse(
            paymentId = paymentId,
            einvoiceId = einvoiceId
        )
    }

    override fun toJson(writer: JsonWriter, value_: EinvoicePaymentResponse?) {
        // A null model is rejected here instead of being written as JSON null, so nullable call
        // sites need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentId")
        stringAdapter.toJson(writer, value_.paymentId)
        writer.name("einvoiceId")
        stringAdapter.toJson(writer, value_.einvoiceId)
        writer.endObject()
    }
}
