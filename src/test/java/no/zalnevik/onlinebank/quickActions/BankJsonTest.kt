/*
 * Runs the bank's JSON through Moshi adapters for accounts, cards and transaction pages, with a
 * Moshi set up for Date as RFC 3339 and BigDecimal through BigDecimalAdapter. roundTrip reads the
 * JSON, writes it, and checks that the written form reads and writes back the same. The tests read
 * amounts from both strings and numbers, check the exact messages for missing and null required
 * fields, and check how account numbers, amounts and card numbers are formatted.
 */
package no.zalnevik.onlinebank.quickActions

import app.onlinebank.BigDecimalAdapter
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import app.onlinebank.formatCardNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

/** The bank's JSON through the app's own adapters, with a Moshi built as the app builds it (Date and BigDecimal). */
class BankJsonTest {
    /**
     * Both adapters are made null-safe, so a JSON null gives a null field instead of reaching the
     * adapter.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(BigDecimal::class.java, BigDecimalAdapter().nullSafe())
        .build()

    /** Reads [json], writes it back, and checks that what was written reads back to the same. */
    private fun <T> roundTrip(adapter: JsonAdapter<T>, json: String): T {
        // Compares written with rewritten, not with the input, because the key order and number
        // form the adapter writes may differ from the input.
        val value = adapter.fromJson(json)!!
        val written = adapter.toJson(value)
        assertEquals(written, adapter.toJson(adapter.fromJson(written)))
        return value
    }

    @Test
    fun accountCardAndTransactionsPageReadAndWriteBack() {
        // availableBalance comes in as a string here and as a number on the card, so both forms go
        // through BigDecimalAdapter.
        val account = roundTrip(moshi.adapter(BankAccount::class.java), """{"accountNumber":"12345678903",
            "title":"BRUKSKONTO","availableBalance":"12345.67","role":"OWNER","accountSource":"OWN",
            "ownerFirstName":"Kari","ownerLastName":"Nordmann","id":"a1","product":"SAVING_PLUS","sortingOrder":2}""")
        assertEquals("12345678903", account.accountNumber)
        // BigDecimal equality includes scale, so "12345.67" has to be kept with exactly two
        // decimals.
        assertEquals(BigDecimal("12345.67"), account.availableBalance)
        // BRUKSKONTO comes back with its first letter in capitals and the rest in lower case.
        assertEquals("Brukskonto", account.accountAliasOrTitle())
        assertEquals(2, account.sortingOrder)

        val card = roundTrip(moshi.adapter(Card::class.java), """{"id":"c1","cardIdVersionNumber":3,"cardId":"77",
            "embossedName":"KARI NORDMANN","cardNumber":"4925123412341234","availableBalance":500.5,
            "expiry":"2027-05-31T00:00:00Z","accountNumber":"12345678903"}""")
        assertEquals("KARI NORDMANN", card.embossedName)
        // The number 500.5 keeps its single decimal rather than being rounded.
        assertEquals(BigDecimal("500.5"), card.availableBalance)
        assertEquals("12345678903", card.accountNumber)
        // The expected expiry is parsed by the same RFC 3339 adapter, so no time-zone handling in
        // the test can differ from the app's.
        assertEquals(Rfc3339DateJsonAdapter().fromJson("\"2027-05-31T00:00:00Z\""), card.expiry)

        // One transaction has its amount as a string and only a few fields; the other has a plain
        // integer amount and no date, so the missing fields are optional.
        val page = roundTrip(moshi.adapter(TransactionPage::class.java), """{"transactions":[
            {"sequenceNumber":9,"fromAccountNumber":"12345678903","amountlocalCurrency":"-250.00",
             "dateBooked":"2024-03-01T10:00:00Z","description":"Rema 1000"},
            {"sequenceNumber":10,"description":"Lønn","amountlocalCurrency":32000}],"queryParamNext":"p2"}""")
        assertEquals(2, page.transactions.size)
        // The string "-250.00" keeps its sign and its two decimals.
        assertEquals(BigDecimal("-250.00"), page.transactions[0].amountlocalCurrency)
        assertEquals("Lønn", page.transactions[1].description)
        assertEquals("p2", page.queryParamNext)
    }

    @Test
    fun missingOrNullRequiredFieldFailsAsTheAdapterSays() {
        val missing = assertThrows(JsonDataException::class.java) {
            moshi.adapter(Card::class.java).fromJson("""{"id":"c1","cardIdVersionNumber":3,"cardId":"77","embossedName":"K"}""")
        }
        // A card without cardNumber fails with the adapter's message, which points at the root.
        assertEquals("Required value 'cardNumber' missing at \$", missing.message)
        val nulled = assertThrows(JsonDataException::class.java) {
            moshi.adapter(BankAccount::class.java).fromJson("""{"role":null}""")
        }
        // An explicit null for role fails at its own path, even though the other fields are
        // missing too.
        assertEquals("Non-null value 'role' was null at \$.role", nulled.message)
        // An empty object cannot be read as a transaction page.
        assertThrows(JsonDataException::class.java) { moshi.adapter(TransactionPage::class.java).fromJson("{}") }
    }

    @Test
    fun amountsAccountAndCardNumbersAreFormatted() {
        // Eleven digits are grouped as 4.2.5.
        assertEquals("1234.56.78903", "12345678903".formatAccountNumber())
        // Existing spaces are ignored, thousands are grouped with spaces, and the amount is padded
        // to two decimals with a comma.
        assertEquals("1 234 567,50", "1 234567,5".formatAmount())
        // A BigDecimal amount keeps its minus sign and also gets two decimals.
        assertEquals("-42,00", BigDecimal("-42").formatAmount())
        // Sixteen digits are split into four groups of four.
        assertEquals("4925 1234 1234 1234", "4925123412341234".formatCardNumber())
    }
}
