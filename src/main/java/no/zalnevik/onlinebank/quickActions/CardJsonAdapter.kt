/*
 * Reads and writes Card objects as JSON with Moshi, passing each field's value to a per-type
 * adapter obtained once from the Moshi instance. fromJson walks the object by matching names
 * against a fixed option list and collects the values into locals. It records in a bit mask which
 * defaulted constructor parameters were seen, then builds the Card either through its primary
 * constructor or through Kotlin's default-argument constructor, found by reflection. Three
 * properties that are not constructor parameters (accountNumber, favourite, sortingOrder) are
 * assigned on the built object afterwards. toJson writes all eighteen names in the same order as
 * the option list.
 */
package no.zalnevik.onlinebank.quickActions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.math.BigDecimal
import java.util.Date

/**
 * We use a shallow copy of the generated adapter. Values missing from the JSON
 * will be replaced by the constructor's default values.
 */
class CardJsonAdapter(moshi: Moshi) : JsonAdapter<Card>() {
    /**
     * The position of each name in this list is the index selectName returns, so the branches in
     * fromJson depend on this order. The first fifteen also follow the order of Card's constructor
     * parameters, whose indices give the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "accountId",
        "cardIdVersionNumber",
        "cardId",
        "expiry",
        "embossedName",
        "product",
        "cardStatus",
        "paymentScheme",
        "availableBalance",
        "cardNumber",
        "title",
        "amountDelta",
        "cached",
        "balance",
        "accountNumber",
        "favourite",
        "sortingOrder")

    /**
     * One non-null String adapter is shared by every required string field. The last argument only
     * names the property in errors raised when the adapter lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accountId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(),
        "cardIdVersionNumber")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "expiry")

    /**
     * Although this adapter is typed nullable, fromJson turns a null availableBalance into an
     * error. The separate nullable instance below lets null through for amountDelta and balance.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
        emptySet(),
        "availableBalance")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
        emptySet(),
        "amountDelta")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(),
        "cached")

    /**
     * Boxed types are requested here so that an explicit JSON null can be read and kept for
     * favourite and sortingOrder.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(),
        "favourite")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(),
        "sortingOrder")

    @Volatile
    private var constructorRef: Constructor<Card>? = null


    /**
     * A local still null at the end means its name never appeared, and required fields then fail
     * with missingProperty. A name that is present with a JSON null fails earlier, with
     * unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): Card {
        var id: String? = null
        var accountId: String? = null
        var cardIdVersionNumber: Int? = null
        var cardId: String? = null
        var expiry: Date? = null
        var embossedName: String? = null
        var product: String? = null
        var cardStatus: String? = null
        var paymentScheme: String? = null
        var availableBalance: BigDecimal? = null
        var cardNumber: String? = null
        var title: String? = null
        var amountDelta: BigDecimal? = null
        var cached = false
        var balance: BigDecimal? = null
        var accountNumber: String? = null
        var favourite: Boolean? = null
        var favouriteSet: Boolean = false
        var sortingOrder: Int? = null
        var sortingOrderSet: Boolean = false

        // Bit i stands for constructor parameter i. Starting from -1, every parameter is marked
        // "use default", and a branch clears its bit when the JSON supplies that value. Only
        // parameters 9, 12, 13 and 14 (availableBalance, amountDelta, cached, balance) have
        // defaults, so only those bits are cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    /* unknown name */
                    reader.skipName()
                    // Unknown names and their values are skipped, so extra JSON fields do not fail
                    // parsing.
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    id = id ?: throw unexpectedNull("id",
                        "id",
                        reader)
                }
                1 -> accountId = nullableStringAdapter.fromJson(reader)
                2 -> {
                    cardIdVersionNumber = intAdapter.fromJson(reader)
                    cardIdVersionNumber = cardIdVersionNumber ?: throw unexpectedNull(
                        "cardIdVersionNumber",
                        "cardIdVersionNumber",
                        reader)
                }
                3 -> {
                    cardId = stringAdapter.fromJson(reader)
                    cardId = cardId ?: throw unexpectedNull("cardId",
                        "cardId",
                        reader)
                }
                4 -> expiry = dateAdapter.fromJson(reader)
                5 -> {
                    embossedName = stringAdapter.fromJson(reader)
                    embossedName = embossedName ?: throw unexpectedNull("embossedName",
                        "embossedName",
                        reader)
                }
                6 -> product = nullableStringAdapter.fromJson(reader)
                7 -> cardStatus = nullableStringAdapter.fromJson(reader)
                8 -> paymentScheme = nullableStringAdapter.fromJson(reader)
                9 -> {
                    availableBalance = bigDecimalAdapter.fromJson(reader)
                    availableBalance = availableBalance ?: throw unexpectedNull("availableBalance",
                        "availableBalance",
                        reader)
                    // 0x200 is bit 9, the index of availableBalance. The bit is cleared only after
                    // the null check has passed.
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    cardNumber = stringAdapter.fromJson(reader)
                    cardNumber = cardNumber ?: throw unexpectedNull("cardNumber",
                        "cardNumber",
                        reader)
                }
                11 -> title = nullableStringAdapter.fromJson(reader)
                12 -> {
                    amountDelta = nullableBigDecimalAdapter.fromJson(reader)
                    // An explicit null still counts as supplied: it clears bit 12, so the Card
                    // gets null instead of its default zero.
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    cached = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("cached",
                        "cached",
                        reader)
                    // If cached is absent, bit 13 (0x2000) stays set and the constructor default
                    // is used rather than this local's initial value.
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    balance = nullableBigDecimalAdapter.fromJson(reader)
                    // 0x4000 is bit 14. For example, JSON with availableBalance and balance but
                    // without amountDelta or cached ends with mask0 = -1 - 512 - 16384 = -16897,
                    // so the reflective path is taken.
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    // This is read as a non-null string and kept in a local, then applied to the
                    // Card after construction.
                    accountNumber = stringAdapter.fromJson(reader)
                    accountNumber = accountNumber ?: throw unexpectedNull("accountNumber",
                        "accountNumber",
                        reader)
                }
                16 -> {
                    favourite = nullableBooleanAdapter.fromJson(reader)
                    // The Set flag separates an absent favourite from an explicit null. Only a
                    // name that is present, null included, overwrites the value on the built Card.
                    favouriteSet = true
                }
                17 -> {
                    sortingOrder = nullableIntAdapter.fromJson(reader)
                    sortingOrderSet = true
                }
            }
        }
        reader.endObject()

        var item: Card
        // -29185 is -1 with bits 9, 12, 13 and 14 cleared (-1 - 512 - 4096 - 8192 - 16384). It
        // means every defaulted parameter was present, so the primary constructor is called
        // directly.
        if (mask0 == -29185)
        {
            // The cast holds because bit 9 is cleared only after availableBalance has passed its
            // null check.
            @Suppress("UNCHECKED_CAST")
            item = Card(
                id = id ?: throw missingProperty("id",
                    "id",
                    reader),
                accountId = accountId,
                cardIdVersionNumber = cardIdVersionNumber ?: throw missingProperty(
                    "cardIdVersionNumber",
                    "cardIdVersionNumber",
                    reader),
                cardId = cardId ?: throw missingProperty("cardId",
                    "cardId",
                    reader),
                expiry = expiry,
                embossedName = embossedName ?: throw missingProperty("embossedName",
                    "embossedName",
                    reader),
                product = product,
                cardStatus = cardStatus,
                paymentScheme = paymentScheme,
                availableBalance = availableBalance as BigDecimal,
                cardNumber = cardNumber ?: throw missingProperty("cardNumber",
                    "cardNumber",
                    reader),
                title = title,
                amountDelta = amountDelta,
                cached = cached,
                balance = balance
            )
        }
        else
        {
            var ctor = constructorRef
            if (ctor == null) {
                // This looks up the constructor Kotlin provides for Card's default arguments. It
                // takes the fifteen parameters followed by an Int mask and a marker, and the types
                // here must match it exactly or getDeclaredConstructor throws
                // NoSuchMethodException.
                ctor = Card::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Date::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    BigDecimal::class.java,
                    String::class.java,
                    String::class.java,
                    BigDecimal::class.java,
                    Boolean::class.javaPrimitiveType,
                    BigDecimal::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = ctor
            }

            // Positions whose mask bit is still set may receive null or false, such as a missing
            // availableBalance, and the constructor uses the declared default for them instead.
            // The trailing null fills the marker parameter.
            item =  ctor.newInstance(
                id ?: throw missingProperty("id",
                    "id",
                    reader),
                accountId,
                cardIdVersionNumber ?: throw missingProperty(
                    "cardIdVersionNumber",
                    "cardIdVersionNumber",
                    reader),
                cardId ?: throw missingProperty("cardId",
                    "cardId",
                    reader),
                expiry,
                embossedName ?: throw missingProperty("embossedName",
                    "embossedName",
                    reader),
                product,
                cardStatus,
                paymentScheme,
                availableBalance,
                cardNumber ?: throw missingProperty("cardNumber",
                    "cardNumber",
                    reader),
                title,
                amountDelta,
                cached,
                balance, mask0, null
            )
        }

        // Overriding
        item.accountNumber = accountNumber ?: item.accountNumber

        // The favourite rule also applies to sortingOrder on the next line: an explicit null
        // replaces whatever value the constructor left.
        if(favouriteSet) item.favourite = favourite

        if(sortingOrderSet) item.sortingOrder = sortingOrder

        return item
    }

    /**
     * Writes every property, nulls included, in the option order. A null Card is rejected, and
     * nullSafe wraps this adapter for nullable use.
     */
    override fun toJson(writer: JsonWriter, value_: Card?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("accountId")
        nullableStringAdapter.toJson(writer, value_.accountId)
        writer.name("cardIdVersionNumber")
        intAdapter.toJson(writer, value_.cardIdVersionNumber)
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("expiry")
        dateAdapter.toJson(writer, value_.expiry)
        writer.name("embossedName")
        stringAdapter.toJson(writer, value_.embossedName)
        writer.name("product")
        nullableStringAdapter.toJson(writer, value_.product)
        writer.name("cardStatus")
        nullableStringAdapter.toJson(writer, value_.cardStatus)
        writer.name("paymentScheme")
        nullableStringAdapter.toJson(writer, value_.paymentScheme)
        writer.name("availableBalance")
        bigDecimalAdapter.toJson(writer, value_.availableBalance)
        writer.name("cardNumber")
        stringAdapter.toJson(writer, value_.cardNumber)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("amountDelta")
        nullableBigDecimalAdapter.toJson(writer, value_.amountDelta)
        writer.name("cached")
        booleanAdapter.toJson(writer, value_.cached)
        writer.name("balance")
        nullableBigDecimalAdapter.toJson(writer, value_.balance)
        writer.name("accountNumber")
        // accountNumber is written with the non-null String adapter, matching how fromJson reads
        // it.
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("favourite")
        nullableBooleanAdapter.toJson(writer, value_.favourite)
        writer.name("sortingOrder")
        nullableIntAdapter.toJson(writer, value_.sortingOrder)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Card)"
    }


}
