/*
 * Converts BankAccount to and from JSON for Moshi with explicit field-by-field reads and writes.
 * The constructor resolves one delegate adapter per value type from the given Moshi instance.
 * fromJson matches each key against a fixed options table by index and gathers values into locals.
 * Only after the whole object is read does it build a BankAccount, so any key left out keeps the
 * class default. toJson writes the same eighteen keys in the same order as the options table.
 */
package no.zalnevik.onlinebank.quickActions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.math.BigDecimal
import java.util.Objects

/**
 * JSON adapter for [BankAccount].
 */
class BankAccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BankAccount>() {
    /**
     * selectName returns the index of the matching key here, or -1, and fromJson branches on that
     * index; a new key must be appended here and given a branch with the same number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accountSource",
        "alias",
        "amountDelta",
        "availableBalance",
        "cached",
        "description",
        "hidden",
        "id",
        "ownerFirstName",
        "ownerLastName",
        "primaryAccount",
        "product",
        "role",
        "savingGoalId",
        "title",
        "accountNumber",
        "favourite",
        "sortingOrder"
    )

    /**
     * The third argument only names the field in Moshi's error messages; Moshi's enum adapter
     * matches constant names and throws JsonDataException for an unknown name.
     */
    private val accountSourceAdapter: JsonAdapter<BankAccount.AccountSource> = moshi.adapter(BankAccount.AccountSource::class.java, emptySet(), "accountSource");

    /**
     * Both String adapters come from the same lookup; whether a field may be null is decided by
     * the checks in fromJson, not by which adapter reads it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alias");

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "amountDelta");

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "cached");

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id");

    /**
     * javaObjectType asks for the boxed Integer so the returned adapter can read and write null;
     * Boolean::class.java above is the primitive type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "savingGoalId");

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favourite");

    /**
     * A key that is present with a JSON null throws for every non-nullable field; a key that is
     * absent is not an error and leaves the default.
     */
    override fun fromJson(reader: JsonReader): BankAccount {
        reader.beginObject()

        var accountSource: BankAccount.AccountSource? = null
        var alias: String? = null
        var amountDelta: BigDecimal? = null
        var availableBalance: BigDecimal? = null
        var cached: Boolean? = null
        var description: String? = null
        var hidden: Boolean? = null
        var id: String? = null
        var ownerFirstName: String? = null
        var ownerLastName: String? = null
        var primaryAccount: Boolean? = null
        var product: String? = null
        var role: String? = null
        var savingGoalId: Int? = null
        var title: String? = null
        var accountNumber: String? = null
        var favourite: Boolean? = null
        var sortingOrder: Int? = null
        // These flags tell an explicit null apart from a missing key for the nullable fields, so
        // {"alias": null} sets alias to null while an object without alias leaves it untouched.
        var aliasSet = false
        var descriptionSet = false
        var productSet = false
        var favouriteSet = false
        var sortingOrderSet = false
        var savingGoalIdSet = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountSource = accountSourceAdapter.fromJson(reader)
                    // For example {"accountSource": null} reaches here, and unexpectedNull builds
                    // a JsonDataException naming the property, the JSON key and the reader's path.
                    if (accountSource == null) {
                        throw JsonErrors.unexpectedNull(
                            "accountSource", "accountSource", reader
                        )
                    }
                }

                1 -> {
                    // An explicit null is kept as a value, and the flag records that the key was
                    // present.
                    alias = nullableStringAdapter.fromJson(reader)
                    aliasSet = true
                }

                2 -> {
                    amountDelta = bigDecimalAdapter.fromJson(reader)
                    if (amountDelta == null) {
                        throw JsonErrors.unexpectedNull(
                            "amountDelta", "amountDelta", reader
                        )
                    }
                }

                3 -> {
                    availableBalance = bigDecimalAdapter.fromJson(reader)
                    if (availableBalance == null) {
                        throw JsonErrors.unexpectedNull(
                            "availableBalance", "availableBalance", reader
                        )
                    }
                }

                4 -> {
                    cached = booleanAdapter.fromJson(reader)
                    if (cached == null) {
                        throw JsonErrors.unexpectedNull(
                            "cached", "cached", reader
                        )
                    }
                }

                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }

                6 -> {
                    hidden = booleanAdapter.fromJson(reader)
                    if (hidden == null) {
                        throw JsonErrors.unexpectedNull(
                            "hidden", "hidden", reader
                        )
                    }
                }

                7 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonErrors.unexpectedNull(
                            "id", "id", reader
                        )
                    }
                }

                8 -> {
                    ownerFirstName = stringAdapter.fromJson(reader)
                    if (ownerFirstName == null) {
                        throw JsonErrors.unexpectedNull(
                            "ownerFirstName", "ownerFirstName", reader
                        )
                    }
                }

                9 -> {
                    ownerLastName = stringAdapter.fromJson(reader)
                    if (ownerLastName == null) {
                        throw JsonErrors.unexpectedNull(
                            "ownerLastName", "ownerLastName", reader
                        )
                    }
                }

                10 -> {
                    primaryAccount = booleanAdapter.fromJson(reader)
                    if (primaryAccount == null) {
                        throw JsonErrors.unexpectedNull(
                            "primaryAccount", "primaryAccount", reader
                        )
                    }
                }

                11 -> {
                    product = nullableStringAdapter.fromJson(reader)
                    productSet = true
                }

                12 -> {
                    role = stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw JsonErrors.unexpectedNull(
                            "role", "role", reader
                        )
                    }
                }

                13 -> {
                    savingGoalId = nullableIntAdapter.fromJson(reader);
                    savingGoalIdSet = true
                }


                14 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw JsonErrors.unexpectedNull(
                            "title", "title", reader
                        )
                    }
                }

                15 -> {
                    accountNumber = stringAdapter.fromJson(reader)
                    if (accountNumber == null) {
                        throw JsonErrors.unexpectedNull(
                            "accountNumber", "accountNumber", reader
                        )
                    }
                }

                16 -> {
                    favourite = nullableBooleanAdapter.fromJson(reader);
                    favouriteSet = true
                }


                17 -> {
                    sortingOrder = nullableIntAdapter.fromJson(reader);
                    sortingOrderSet = true
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped or the next hasNext and selectName would be out of
                    // step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Fails if the reader is not at the end of the object, so it must follow the loop.
        reader.endObject()
        // Starts from a default-built BankAccount so every field has a value before the parsed
        // ones are applied.
        return BankAccount().apply {
            // Elvis keeps the default when the key was absent: without accountSource the result is
            // OWN, without id it is an empty string.
            this.accountSource = accountSource ?: this.accountSource
            if( aliasSet ) this.alias = alias
            this.amountDelta = amountDelta ?: this.amountDelta
            this.availableBalance = availableBalance ?: this.availableBalance
            this.cached = cached ?: this.cached
            if( descriptionSet ) this.description = description
            this.hidden = hidden ?: this.hidden
            this.id = id ?: this.id
            this.ownerFirstName = ownerFirstName ?: this.ownerFirstName
            this.ownerLastName = ownerLastName ?: this.ownerLastName
            this.primaryAccount = primaryAccount ?: this.primaryAccount
            if( productSet ) this.product = product
            this.role = role ?: this.role
            if( savingGoalIdSet ) this.savingGoalId = savingGoalId
            this.title = title ?: this.title
            this.accountNumber = accountNumber ?: this.accountNumber
            if( favouriteSet ) this.favourite = favourite
            if( sortingOrderSet ) this.sortingOrder = sortingOrder

        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: BankAccount?
    ) {
        // Throws NullPointerException for a null account; wrapping this adapter with nullSafe()
        // writes JSON null instead.
        val value_ =
            Objects.requireNonNull<BankAccount>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Nullable fields go through writer.nullValue when null, so whether their key appears
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("accountSource")
        accountSourceAdapter.toJson(writer, value_.accountSource)

        writer.name("alias")
        nullableStringAdapter.toJson(writer, value_.alias)

        writer.name("amountDelta")
        bigDecimalAdapter.toJson(writer, value_.amountDelta)

        writer.name("availableBalance")
        bigDecimalAdapter.toJson(writer, value_.availableBalance)

        writer.name("cached")
        booleanAdapter.toJson(writer, value_.cached)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("hidden")
        booleanAdapter.toJson(writer, value_.hidden)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("ownerFirstName")
        stringAdapter.toJson(writer, value_.ownerFirstName)

        writer.name("ownerLastName")
        stringAdapter.toJson(writer, value_.ownerLastName)

        writer.name("primaryAccount")
        booleanAdapter.toJson(writer, value_.primaryAccount)

        writer.name("product")
        nullableStringAdapter.toJson(writer, value_.product)

        writer.name("role")
        stringAdapter.toJson(writer, value_.role)

        writer.name("savingGoalId")
        nullableIntAdapter.toJson(writer, value_.savingGoalId)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)

        writer.name("favourite")
        nullableBooleanAdapter.toJson(writer, value_.favourite)

        writer.name("sortingOrder")
        nullableIntAdapter.toJson(writer, value_.sortingOrder)

        writer.endObject()
    }

    /**
     * Only a label for logs and debugging; nothing in the conversion reads it.
     */
    override fun toString(): String = "GeneratedJsonAdapter(BankAccount)"
}
