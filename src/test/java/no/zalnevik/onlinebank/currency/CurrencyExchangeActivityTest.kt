/*
 * Checks the currency exchange screen against the TestBank server and against cached rates. The
 * rates are kept in the exhange_rates.json file in the files directory, and each entry gives a
 * currency's rate from NOK. A conversion divides the amount by the source rate and multiplies by
 * the target rate. The result is shown with a comma decimal separator and the currency code. The
 * tests also check that both pickers list currencies by their display name and that the amount
 * field limits digits and decimals.
 */
package no.zalnevik.onlinebank.currency

import android.widget.AutoCompleteTextView
import app.onlinebank.ServerConfig
import no.zalnevik.onlinebank.TestBank
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Currency

@RunWith(RobolectricTestRunner::class)
class CurrencyExchangeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Display names come from the JVM's locale, so the test compares with the same names the
     * picker lists.
     */
    private val euro = Currency.getInstance("EUR").displayName
    private val dollar = Currency.getInstance("USD").displayName

    private fun start() = Robolectric.buildActivity(CurrencyExchangeActivity::class.java).setup().get()

    private fun pick(view: AutoCompleteTextView, name: String) {
        // Finds the position by display name, and first throws if the currency is not listed.
        val position = (0 until view.adapter.count).first { view.adapter.getItem(it) == name }
        // The item-click listener is called directly, because that is how the screen learns the
        // choice; setting the text would not trigger it.
        view.onItemClickListener.onItemClick(null, null, position, 0)
    }

    private fun convert100(activity: CurrencyExchangeActivity, from: String, to: String): String {
        pick(activity.binding.fromCurrency, from)
        pick(activity.binding.toCurrency, to)
        activity.binding.amountInput.setText("100")
        // Setting the amount updates the result straight away, so it can be read at once.
        return activity.binding.resultText.text.toString()
    }

    @Test
    fun convertsThroughTheServersRatesWithTheCurrenciesListedByName() {
        TestBank.setUp(app)
        val activity = start()
        // Waits until the rates file is written and the picker has an adapter, since both arrive
        // after the server answers.
        TestBank.idleUntil { File(app.filesDir, "exhange_rates.json").exists() && activity.binding.toCurrency.adapter != null }
        val picker = activity.binding.toCurrency.adapter
        // The server's six currencies are expected in alphabetical order of display name, not in
        // the order of their codes.
        assertEquals(listOf("GBP", "DKK", "EUR", "NOK", "SEK", "USD").map { Currency.getInstance(it).displayName }.sorted(),
            (0 until picker.count).map { picker.getItem(it) })
        // 100 EUR / 0.0855 ≈ 1169.59 NOK, and × 0.0925 ≈ 108.187, which rounds to 108,19.
        assertEquals("108,19 USD", convert100(activity, euro, dollar)) // 100 / 0.0855 * 0.0925
    }

    @Test
    fun withTheServerDownTheCachedRatesAreUsed() {
        TestBank.setUp(app)
        File(app.filesDir, "exhange_rates.json").writeText(
            """[{"currencyCode":"EUR","exchangeRateFromNok":0.1},{"currencyCode":"USD","exchangeRateFromNok":0.25}]""")
        val server = ServerConfig.ServerUrls[TestBank.LOCALHOST_INDEX]
        // The server URL at TestBank's localhost index is swapped out, so the screen can only use
        // the cached file written above.
        ServerConfig.ServerUrls[TestBank.LOCALHOST_INDEX] = "http://127.0.0.254" // nothing listens there
        try {
            // With the cached rates, 100 EUR / 0.1 = 1000 NOK and × 0.25 = 250, shown with two
            // decimals.
            assertEquals("250,00 USD", convert100(start(), euro, dollar))
        } finally {
            // The URL list is shared state, so the original entry is restored even when the
            // assertion fails.
            ServerConfig.ServerUrls[TestBank.LOCALHOST_INDEX] = server
        }
    }

    @Test
    fun anAmountTakesAtMostSevenDigitsAndTwoDecimals() {
        TestBank.setUp(app)
        val input = start().binding.amountInput
        "12345678".forEach { input.append(it.toString()) }
        assertEquals("1234567", input.text.toString())
        input.setText("")
        "1.234".forEach { input.append(it.toString()) }
        // The third decimal of 1.234 is refused, which leaves two decimals.
        assertEquals("1.23", input.text.toString())
    }
}
