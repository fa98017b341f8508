/*
 * Converts Transaction objects to and from JSON objects with twelve named fields, using four
 * shared value adapters taken from the Moshi instance. fromJson reads names in any order and skips
 * unknown ones. It records in a bitmask which of the twelve fields appeared, and that mask decides
 * between calling the constructor directly and calling Kotlin's defaults constructor through
 * reflection, which is looked up once and cached. toJson always writes all twelve names in a fixed
 * order.
 */
package no.zalnevik.onlinebank.quickActions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal
import java.util.Date

class TransactionJsonAdapter(moshi: Moshi) : JsonAdapter<Transaction>() {
    /**
     * selectName returns the position of a matched name in this list, so this order must stay in
     * step with the numbered branches in fromJson and with the bit each branch clears (position n
     * clears bit 1 shl n).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sequenceNumber",
        "fromAccountNumber",
        "toAccountNumber", "dateBooked", "description", "simplifiedDescription",
        "amountlocalCurrency", "amountForeigncurrency", "transactionType", "dateValued",
        "evryTransactionType", "sign")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "sequenceNumber")

    /**
     * One String adapter serves all seven string fields; the last argument is only the name Moshi
     * reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "fromAccountNumber")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "dateBooked")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(
        BigDecimal::class.java, emptySet(), "amountlocalCurrency")

    @Volatile
    private var constructorRef: Constructor<Transaction>? = null

    override fun fromJson(reader: JsonReader): Transaction? {
        var sequenceNumber: Long? = null
        var fromAccountNumber: String? = null
        var toAccountNumber: String? = null
        var dateBooked: Date? = null
        var description: String? = null
        var simplifiedDescription: String? = null
        var amountlocalCurrency: BigDecimal? = null
        var amountForeigncurrency: BigDecimal? = null
        var transactionType: String? = null
        var dateValued: Date? = null
        var evryTransactionType: String? = null
        var sign: String? = null
        // Starts with every bit set, and each field read clears its own bit, so after the loop a
        // set bit among the low twelve marks a field absent from the JSON. A field present with an
        // explicit null still clears its bit, so it becomes null rather than taking the
        // constructor's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    sequenceNumber = longAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                    continue
                }
                1 -> {
                    fromAccountNumber = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                    continue
                }
                2 -> {
                    toAccountNumber = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                    continue
                }
                3 -> {
                    dateBooked = dateAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                    continue
                }
                4 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                    continue
                }
                5 -> {
                    simplifiedDescription = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                    continue
                }
                6 -> {
                    amountlocalCurrency = bigDecimalAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                    continue
                }
                7 -> {
                    amountForeigncurrency = bigDecimalAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                    continue
                }
                8 -> {
                    transactionType = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                    continue
                }
                9 -> {
                    dateValued = dateAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                    continue
                }
                10 -> {
                    evryTransactionType = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                    continue
                }
                11 -> {
                    sign = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                    continue
                }
            }
        }
        reader.endObject()
        // All twelve low bits cleared means every field appeared, so the plain constructor is
        // used; for example, an object lacking only sign leaves bit 0x800 set, giving 0xfffff800,
        // which takes the other branch.
        return if (mask == 0xfffff000.toInt()) {
            Transaction(sequenceNumber, fromAccountNumber, toAccountNumber,
                dateBooked, description, simplifiedDescription, amountlocalCurrency,
                amountForeigncurrency, transactionType, dateValued,
                evryTransactionType, sign)
        } else {
            // Otherwise the constructor taking an extra Int mask and DefaultConstructorMarker,
            // which Kotlin generates for parameters with default values, is fetched once and kept
            // in constructorRef.
            val localConstructor: Constructor<Transaction> = this.constructorRef ?: Transaction::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, String::class.java,
                String::class.java, Date::class.java, String::class.java,
                String::class.java, BigDecimal::class.java, BigDecimal::class.java,
                String::class.java, Date::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each set bit in mask tells that constructor to use the default for the matching
            // parameter and ignore the null passed here; the trailing null fills the marker slot.
            localConstructor.newInstance(
                sequenceNumber, fromAccountNumber, toAccountNumber,
                dateBooked, description, simplifiedDescription, amountlocalCurrency,
                amountForeigncurrency, transactionType, dateValued,
                evryTransactionType, sign, mask, null)
        }
    }

    /**
     * Null field values still go through the value adapters, and whether their names appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Transaction?) {
        // A null Transaction is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sequenceNumber")
        longAdapter.toJson(writer, value.sequenceNumber)
        writer.name("fromAccountNumber")
        stringAdapter.toJson(writer, value.fromAccountNumber)
        writer.name("toAccountNumber")
        stringAdapter.toJson(writer, value.toAccountNumber)
        writer.name("dateBooked")
        dateAdapter.toJson(writer, value.dateBooked)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("simplifiedDescription")
        stringAdapter.toJson(writer, value.simplifiedDescription)
        writer.name("amountlocalCurrency")
        bigDecimalAdapter.toJson(writer, value.amountlocalCurrency)
        writer.name("amountForeigncurrency")
        bigDecimalAdapter.toJson(writer, value.amountForeigncurrency)
        writer.name("transactionType")
        stringAdapter.toJson(writer, value.transactionType)
        writer.name("dateValued")
        dateAdapter.toJson(writer, value.dateValued)
        writer.name("evryTransactionType")
        stringAdapter.toJson(writer, value.evryTransactionType)
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)
        writer.endObject()
    }

    /**
     * Names the adapter when it is printed, for example in logs.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Transaction" + ")"
    }
}
