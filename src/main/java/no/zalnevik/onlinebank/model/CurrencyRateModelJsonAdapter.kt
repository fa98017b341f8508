/*
 * Maps CurrencyRateModel to and from a JSON object with four keys. Each key is decoded by a child
 * adapter into a local with a presence flag. After the object closes, only keys that appeared are
 * copied onto a new model, so an absent key keeps the constructor's default while an explicit null
 * overwrites it. toJson writes the same four keys in a fixed order, and unknown input keys are
 * skipped.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal
import java.util.Date

class CurrencyRateModelJsonAdapter(moshi: Moshi) : JsonAdapter<CurrencyRateModel>() {

    /**
     * The order of this list defines the selectName indexes 0 to 3 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currencyCode", "currencyName", "exchangeRateFromNok", "lastUpdated"
    )
    /**
     * Used for both currencyCode and currencyName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currencyCode")
    /**
     * Moshi has no built-in adapters for BigDecimal or Date. The Moshi instance passed in must
     * have them registered, or these lookups throw while this adapter is being constructed.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "exchangeRateFromNok")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "lastUpdated")

    override fun fromJson(reader: JsonReader): CurrencyRateModel {
        var currencyCode: String? = null
        var currencyCodeSet = false
        var currencyName: String? = null
        var currencyNameSet = false
        var exchangeRateFromNok: BigDecimal? = null
        var exchangeRateFromNokSet = false
        var lastUpdated: Date? = null
        var lastUpdatedSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currencyCode = nullableStringAdapter.fromJson(reader)
                    currencyCodeSet = true
                }
                1 -> {
                    currencyName = nullableStringAdapter.fromJson(reader)
                    currencyNameSet = true
                }
                2 -> {
                    // The registered BigDecimal adapter decides the number format and any
                    // precision handling, not this class.
                    exchangeRateFromNok = nullableBigDecimalAdapter.fromJson(reader)
                    exchangeRateFromNokSet = true
                }
                3 -> {
                    lastUpdated = nullableDateAdapter.fromJson(reader)
                    lastUpdatedSet = true
                }
                -1 -> {
                    // For an unknown key, skip its name and its whole value, including nested
                    // objects or arrays, so reading resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrencyRateModel().apply {
            if (currencyCodeSet) {
                this@apply.currencyCode = currencyCode
            }
            if (currencyNameSet) {
                this@apply.currencyName = currencyName
            }
            if (exchangeRateFromNokSet) {
                this@apply.exchangeRateFromNok = exchangeRateFromNok
            }
            if (lastUpdatedSet) {
                this@apply.lastUpdated = lastUpdated
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CurrencyRateModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currencyCode")
        nullableStringAdapter.toJson(writer, value.currencyCode)
        writer.name("currencyName")
        nullableStringAdapter.toJson(writer, value.currencyName)
        writer.name("exchangeRateFromNok")
        nullableBigDecimalAdapter.toJson(writer, value.exchangeRateFromNok)
        writer.name("lastUpdated")
        nullableDateAdapter.toJson(writer, value.lastUpdated)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CurrencyRateModel)"
}
