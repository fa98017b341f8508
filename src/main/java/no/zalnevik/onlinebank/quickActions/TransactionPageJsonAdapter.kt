/*
 * Converts TransactionPage to and from a JSON object with a required transactions list and an
 * optional queryParamNext string. fromJson fails when transactions is null or absent, and its
 * bitmask tracks only queryParamNext. When that field is missing, it falls back to the cached
 * reflective defaults constructor so the field takes its default of null. toJson rejects a null
 * page and writes both names.
 */
package no.zalnevik.onlinebank.quickActions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionPageJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionPage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transactions", "queryParamNext")

    /**
     * The Transaction element adapter is resolved through the Moshi instance, so nested
     * transactions use whichever Transaction adapter that instance provides.
     */
    private val transactionListAdapter: JsonAdapter<List<Transaction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Transaction::class.java),
            emptySet(), "transactions")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "queryParamNext")

    @Volatile
    private var constructorRef: Constructor<TransactionPage>? = null

    override fun fromJson(reader: JsonReader): TransactionPage? {
        var transactions: List<Transaction>? = null
        var queryParamNext: String? = null
        // Only bit 1, for queryParamNext, is ever cleared; transactions has no default and
        // therefore no bit, and is checked for presence instead.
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
                    transactions = transactionListAdapter.fromJson(reader)
                    // An explicit JSON null for transactions fails here; an absent key fails later
                    // with missingProperty.
                    if (transactions == null) {
                        throw Util.unexpectedNull("transactions",
                            "transactions", reader)
                    }
                    continue
                }
                1 -> {
                    queryParamNext = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                    continue
                }
            }
        }
        reader.endObject()
        // Example: {"transactions":[]} leaves mask at -1, not 0xfffffffd, so the reflective path
        // runs and queryParamNext gets its default.
        return if (mask == 0xfffffffd.toInt()) {
            TransactionPage(transactions ?: throw Util.missingProperty("transactions",
                "transactions", reader), queryParamNext)
        } else {
            val localConstructor: Constructor<TransactionPage> = this.constructorRef ?: TransactionPage::class.java.getDeclaredConstructor(
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                transactions ?: throw Util.missingProperty("transactions",
                    "transactions", reader), queryParamNext, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TransactionPage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transactions")
        transactionListAdapter.toJson(writer, value.transactions)
        writer.name("queryParamNext")
        stringAdapter.toJson(writer, value.queryParamNext)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TransactionPage" + ")"
    }
}
