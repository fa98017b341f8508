/*
 * Reads and writes Einvoice as a JSON object for Moshi. fromJson stores each recognised key in a
 * local variable, chosen by the key's index in options. After the object closes, it builds
 * Einvoice through the constructor. A required field throws as soon as it holds JSON null, and
 * throws after the loop if it never appeared; optional strings accept null. The fields alias,
 * message, date and role are neither read nor written. When reading, they always take their
 * constructor defaults, so date follows the parsed dueDate.
 */
package no.zalnevik.onlinebank.quickActions.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.math.BigDecimal
import java.util.Date

@Suppress("unused", "RedundantVisibilityModifier")
public class EinvoiceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Einvoice>() {
    public override fun toString(): String = buildString(24) {
        append("GeneratedJsonAdapter").append('(').append("Einvoice").append(')')
    }

    /**
     * There are fourteen keys. Each key's position is its case number in fromJson's when, so
     * reordering them means updating the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "providerId", "customerRef", "sourceId",
            "amount", "dueDate", "targetAccountNumber", "targetAccountOwner", "cidNumber", "fromAccountNumber",
            "fromAccountAlias", "status", "einvoiceDocType", "type")

    /**
     * A JSON null read through this adapter comes back as null. The branches for required fields
     * turn that into Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This is the same String adapter type, kept separate so that nullable fields can take JSON
     * null without a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "customerRef")

    /**
     * These adapters resolve through the given Moshi instance, so the JSON form of amount and
     * dueDate is set by whatever adapters are registered there.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "dueDate")

    public override fun fromJson(reader: JsonReader): Einvoice {
        var id: String? = null
        var providerId: String? = null
        var customerRef: String? = null
        var sourceId: String? = null
        var amount: BigDecimal? = null
        var dueDate: Date? = null
        var targetAccountNumber: String? = null
        var targetAccountOwner: String? = null
        var cidNumber: String? = null
        var fromAccountNumber: String? = null
        var fromAccountAlias: String? = null
        var status: String? = null
        var einvoiceDocType: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"id": null} throws here straight away, naming the key and the
                // reader path, instead of waiting for the missing-property check.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
                        "providerId", reader)
                2 -> customerRef = nullableStringAdapter.fromJson(reader)
                3 -> sourceId = nullableStringAdapter.fromJson(reader)
                4 -> amount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                5 -> dueDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dueDate",
                        "dueDate", reader)
                6 -> targetAccountNumber = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("targetAccountNumber", "targetAccountNumber", reader)
                7 -> targetAccountOwner = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("targetAccountOwner", "targetAccountOwner", reader)
                // Einvoice gives cidNumber a default of an empty string, but when reading, the key
                // must be present and non-null, so that default never applies here.
                8 -> cidNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cidNumber",
                        "cidNumber", reader)
                9 -> fromAccountNumber = nullableStringAdapter.fromJson(reader)
                10 -> fromAccountAlias = nullableStringAdapter.fromJson(reader)
                11 -> status = nullableStringAdapter.fromJson(reader)
                12 -> einvoiceDocType = nullableStringAdapter.fromJson(reader)
                13 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Moves past the whole unknown value, nested or not, so the next hasNext sees
                    // the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are checked only here, after endObject. For example, an object
        // that has every key except dueDate parses fully and then throws missingProperty for
        // dueDate.
        return Einvoice(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
            customerRef = customerRef,
            sourceId = sourceId,
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            dueDate = dueDate ?: throw Util.missingProperty("dueDate", "dueDate", reader),
            targetAccountNumber = targetAccountNumber ?: throw Util.missingProperty("targetAccountNumber",
                    "targetAccountNumber", reader),
            targetAccountOwner = targetAccountOwner ?: throw Util.missingProperty("targetAccountOwner",
                    "targetAccountOwner", reader),
            cidNumber = cidNumber ?: throw Util.missingProperty("cidNumber", "cidNumber", reader),
            fromAccountNumber = fromAccountNumber,
            fromAccountAlias = fromAccountAlias,
            status = status,
            einvoiceDocType = einvoiceDocType,
            type = type
        )
    }

    /**
     * Writes the keys in the same order as options. Null optional fields are emitted or dropped
     * according to the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Einvoice?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("providerId")
        stringAdapter.toJson(writer, value_.providerId)
        writer.name("customerRef")
        nullableStringAdapter.toJson(writer, value_.customerRef)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, value_.sourceId)
        writer.name("amount")
        bigDecimalAdapter.toJson(writer, value_.amount)
        writer.name("dueDate")
        dateAdapter.toJson(writer, value_.dueDate)
        writer.name("targetAccountNumber")
        stringAdapter.toJson(writer, value_.targetAccountNumber)
        writer.name("targetAccountOwner")
        stringAdapter.toJson(writer, value_.targetAccountOwner)
        writer.name("cidNumber")
        stringAdapter.toJson(writer, value_.cidNumber)
        writer.name("fromAccountNumber")
        nullableStringAdapter.toJson(writer, value_.fromAccountNumber)
        writer.name("fromAccountAlias")
        nullableStringAdapter.toJson(writer, value_.fromAccountAlias)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("einvoiceDocType")
        nullableStringAdapter.toJson(writer, value_.einvoiceDocType)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
