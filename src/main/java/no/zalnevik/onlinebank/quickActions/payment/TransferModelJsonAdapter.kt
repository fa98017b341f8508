/*
 * Reads and writes TransferModel as a JSON object with six keys, passing each value to a Date,
 * String or BigDecimal adapter from the supplied Moshi. fromJson collects the values into locals
 * and records in mask0 which defaulted fields appeared. It then builds the model through the
 * primary constructor, or through a cached reflective constructor that fills in the defaults.
 * toJson writes all six keys in declaration order.
 */
package no.zalnevik.onlinebank.quickActions.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


import com.squareup.moshi.internal.Util as AdapterUtil

import java.lang.reflect.Constructor
import java.math.BigDecimal
import java.util.Date

import kotlin.jvm.Volatile

class TransferModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("executionDateTime", "targetAccountNumber",
        "amount", "statementText", "paymentType", "sourceId")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "executionDateTime")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "targetAccountNumber")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(),
        "amount")

    @Volatile
    private var constructorRef: Constructor<TransferModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TransferModel)"

    override fun fromJson(reader: JsonReader): TransferModel {
        var executionDateTime: Date? = null
        var targetAccountNumber: String? = null
        var amount: BigDecimal? = null
        var statementText: String? = null
        var paymentType: String? = null
        var sourceId: String? = null
        // Every bit starts set, and a set bit means the default is used. Reading
        // executionDateTime, statementText or paymentType clears bit 0, 3 or 4, matching those
        // parameters' positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws because the property is non-null. The other String
                    // fields accept null, so an explicit null statementText stays null instead of
                    // taking the empty default.
                    executionDateTime = dateAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("executionDateTime",
                            "executionDateTime", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> targetAccountNumber = stringAdapter.fromJson(reader)
                2 -> amount = bigDecimalAdapter.fromJson(reader)
                3 -> {
                    statementText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    paymentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> sourceId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0, 3 and 4 from -1 gives -1-1-8-16 = -26. This branch runs only when all
        // three defaulted keys were read, which also makes the Date cast succeed. If only
        // targetAccountNumber is present, mask0 stays -1 and the reflective path supplies the
        // current Date, "" and "TRANSFER".
        return if (mask0 == -26) {
            TransferModel(executionDateTime as Date, targetAccountNumber, amount, statementText,
                    paymentType, sourceId)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                    TransferModel::class.java.getDeclaredConstructor(Date::class.java,
                    String::class.java, BigDecimal::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(executionDateTime, targetAccountNumber, amount,
                    statementText, paymentType, sourceId, mask0,
                null)       }
    }

    override fun toJson(writer: JsonWriter, value_: TransferModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("executionDateTime")
        dateAdapter.toJson(writer, value_.executionDateTime)
        writer.name("targetAccountNumber")
        stringAdapter.toJson(writer, value_.targetAccountNumber)
        writer.name("amount")
        bigDecimalAdapter.toJson(writer, value_.amount)
        writer.name("statementText")
        stringAdapter.toJson(writer, value_.statementText)
        writer.name("paymentType")
        stringAdapter.toJson(writer, value_.paymentType)
        writer.name("sourceId")
        stringAdapter.toJson(writer, value_.sourceId)
        writer.endObject()
    }
}
