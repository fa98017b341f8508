/*
 * Robolectric tests drive the quick action host activity against TestBank's server: the overview,
 * a transfer, a card repayment, e-invoice approval, the biometric switch and an unreadable cache.
 * Before each test, the view model factory's static instance is cleared and the device is
 * activated, and only then is the activity built. The helpers all poll through waitFor, which
 * pumps the main looper in 20 ms steps and gives up after 20 s. current waits for the nav host's
 * primary fragment of the wanted type to have a view, tap waits for a recycler item and clicks a
 * child, and fresh waits until the adapter holds items from the server and not from the cache.
 * serverBalances reads balances straight from the API, so money checks compare the server's state
 * and not what the screen shows.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.TestBank
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.database.CardEntity

/** Quick actions against the stand-in bank, on a device activated for its first customer. */
@RunWith(RobolectricTestRunner::class)
class QuickActionsTest {
    /**
     * The same application object backs the app's component, which serverBalances reads, and the
     * default preferences read in the biometric test.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun activate() {
        // lifecycle keeps its first AndroidViewModelFactory, with the application of the first test, in a static field
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        // This runs before every test builds its activity, so each screen starts on an activated
        // device.
        TestBank.activate(context)
    }

    @Test
    fun overviewShowsAccountsAndCardsThenAnAccountsTransactions() {
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java).setup().get()
        val overview = current<FromAccountListFragment>(host)
        // The first two numbers are accounts and the third is the card, as the repayment test
        // relies on.
        val items = fresh(overview)
        assertEquals(listOf("36241234567", "36247654321", "36249990001"), items.map { it.accountNumber })

        // Tapping item 0's account card opens that account's transactions.
        tap(overview.view!!, 0, R.id.bank_account_card)
        val transactions = current<TransactionFragment>(host)
        // Transactions arrive asynchronously, so the test waits for a non-empty adapter before
        // searching it.
        waitFor("transactions") { transactions.transactionRecyclerAdapter.transactions.isNotEmpty() }
        assertTrue(transactions.transactionRecyclerAdapter.transactions.any { it.simplifiedDescription == "Kiwi" })
    }

    @Test
    fun transferMovesBothBalancesAndAnAmountPastTheBalanceFails() {
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java).setup().get()
        // Balances are taken from the server before the screens move any money.
        val before = serverBalances()
        // Item 0 is the source and item 1 the receiver, because pay takes the first account the
        // next screen offers.
        val (from, to) = fresh(current(host)).map { it.accountNumber }

        pay(host, 0, R.id.transfer_button, "150.5")
        val after = serverBalances()
        // Both sides are stripped because BigDecimal equality compares scale. For example, 1000.00
        // - 150.5 gives 849.50, which does not equal a stripped 849.5.
        assertEquals((before[from]!! - BigDecimal("150.5")).stripTrailingZeros(), after[from])
        assertEquals((before[to]!! + BigDecimal("150.5")).stripTrailingZeros(), after[to])
        // This waits until the overview has reloaded and shows the new server balances for items 0
        // and 1.
        fresh(current(host)) { items -> items.take(2).map { it.balance() } == listOf(after[from], after[to]) }

        // The amount has 8 characters, so pay returns without waiting for the overview, and the
        // payment screen stays up to show its failure.
        val payment = pay(host, 0, R.id.transfer_button, "99999999")
        waitFor("the fail animation") { payment.binding.animation.visibility == View.VISIBLE }
        // The whole map is compared, so a refused transfer must leave every balance unchanged.
        assertEquals(after, serverBalances())
    }

    @Test
    fun cardRepaymentMovesMoneyToTheCard() {
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java).setup().get()
        val before = serverBalances()
        val items = fresh(current(host))

        // Item 2 is the card. Its first offered source is expected to be item 0, as the second
        // assertion checks.
        pay(host, 2, R.id.card_repayment_button, "200")
        val after = serverBalances()
        assertEquals((before[items[2].accountNumber]!! + BigDecimal(200)).stripTrailingZeros(), after[items[2].accountNumber])
        assertEquals((before[items[0].accountNumber]!! - BigDecimal(200)).stripTrailingZeros(), after[items[0].accountNumber])
    }

    @Test
    fun einvoiceFromAPushIsApprovedWithASignatureTheBankChecks() {
        // The due date is given as dd.MM.yyyy, in the same form this class formats today's date
        // for the receipt.
        val (host, approval) = einvoice("Vestland Energi AS", "1249.5", "15.06.2030")
        // The source account is looked up by the id the e-invoice names, among the accounts the
        // fragment loaded.
        val source = approval.bankAccounts.first { it.id == approval.einvoice.sourceId }.accountNumber
        val before = serverBalances()

        confirmWithPin(approval, R.id.approveButton)
        // The test waits for the success screen before reading balances, so the payment has gone
        // through on the server.
        current<ActionSuccessFragment>(host)
        assertEquals((before[source]!! - BigDecimal("1249.5")).stripTrailingZeros(), serverBalances()[source])
    }

    @Test
    fun drawerBiometricSwitchTurnsBiometricLoginOnWithThePinAndOff() {
        // The biometric manager is made to report strong biometrics as available, which the switch
        // needs in order to start enabled.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java).setup().get()
        val switch = host.binding.menu.biometricSwitch
        assertTrue(switch.isEnabled && !switch.isChecked)

        // Checking the switch asks for the PIN first, then shows the biometric prompt.
        switch.isChecked = true
        waitFor("the PIN dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Only the text is entered and no button is pressed, so the dialog moves on from the typed
        // PIN alone.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.pin_input).setText(TestBank.PIN)
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Robolectric's prompt succeeds without the crypto object: the app's callback gets the one it asked with
        val prompt = ViewModelProvider(host)[BiometricViewModel::class.java]
        // The getters are not public, so they are called by reflection on this view model
        // instance.
        fun <T> get(name: String) = BiometricViewModel::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(prompt) as T
        // AuthenticationResult's constructor is not public either, so it is made accessible to
        // build a success result.
        val success = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.java).apply { isAccessible = true }
        // The callback receives the very crypto object stored in the view model.
        get<BiometricPrompt.AuthenticationCallback>("getClientCallback").onAuthenticationSucceeded(success.newInstance(get("getCryptoObject"), 2))
        // The flag is written asynchronously after the callback, so the test polls for it.
        waitFor("biometric login on") { prefs.getBoolean("biometrics_activated", false) }
        // A stored entry under bio_password_data shows that the PIN-derived data was kept for
        // biometric login.
        assertTrue(prefs.contains("bio_password_data") && switch.isChecked)

        switch.isChecked = false
        // The default is true, so this passes only if false was actually stored, not merely if the
        // key was removed.
        assertFalse(prefs.getBoolean("biometrics_activated", true))
    }

    @Test
    fun einvoicePaidTodayShowsTodayOnTheReceipt() {
        val (host, approval) = einvoice("Fjordkraft AS", "450", "01.07.2030")
        confirmWithPin(approval, R.id.payTodayButton)
        // The receipt's date argument must be today's date, not the due date passed to einvoice.
        assertEquals(SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date()), current<ActionSuccessFragment>(host).requireArguments().getString("date"))
    }

    @Test
    fun aCacheThatCannotBeReadStillLetsTheServersAccountsIn() {
        // a cached card row without its card data, which the overview cannot read back
        runBlocking { (context as ApplicationSSF).mainComponent.databaseProvider.get().getDao().insertCards(listOf(CardEntity(id = "c-old"))) }
        // The activity is built after the unreadable card row is inserted, so the overview starts
        // from that cache.
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java).setup().get()
        // The broken cached row must not stop the server's three items from showing.
        assertEquals(listOf("36241234567", "36247654321", "36249990001"), fresh(current(host)).map { it.accountNumber })
    }

    // --- driving the screens ---------------------------------------------------------------------------------------

    /** Presses [button] on overview item [position], picks the first of the accounts offered, pays [amount]. */
    private fun pay(host: QuickActionHostActivity, position: Int, button: Int, amount: String): PaymentAmountFragment {
        tap(current<FromAccountListFragment>(host).view!!, position, button)
        // The fragment that replaced the overview lists accounts, and its first one is chosen as
        // the counterpart.
        tap(current<Fragment>(host) { it !is FromAccountListFragment }.view!!, 0, R.id.bank_account_card)
        val payment = current<PaymentAmountFragment>(host)
        // The amount goes into the field bound as emailInput.
        payment.binding.emailInput.setText(amount)
        // A valid amount must enable submit, so a disabled button fails here rather than silently
        // doing nothing.
        assertTrue(payment.binding.submitButton.isEnabled)
        payment.binding.submitButton.performClick()
        // Amounts under 6 characters are expected to succeed, so pay waits for the overview to
        // come back. For example, "150.5" has 5 characters and waits, while "99999999" returns at
        // once so the caller can watch for the failure.
        if (amount.length < 6) current<FromAccountListFragment>(host)
        return payment
    }

    /** Opens the e-invoice of [provider] as a push hands it on, once its source account is chosen. */
    private fun einvoice(provider: String, amount: String, dueDate: String): Pair<QuickActionHostActivity, EinvoiceApprovalFragment> {
        // These extras are the e-invoice fields the activity reads at start.
        val intent = Intent(context, QuickActionHostActivity::class.java)
            .putExtra("einvoice_provider", provider).putExtra("einvoice_amount", amount).putExtra("einvoice_due_date", dueDate)
        val host = Robolectric.buildActivity(QuickActionHostActivity::class.java, intent).setup().get()
        val approval = current<EinvoiceApprovalFragment>(host)
        // Reading einvoice can throw before it is loaded. runCatching counts that as not ready,
        // and a null sourceId counts as not ready too.
        waitFor("the e-invoice") { runCatching { approval.einvoice.sourceId != null }.getOrDefault(false) }
        return host to approval
    }

    /** Presses [button] on the e-invoice and gives the PIN in the dialog that asks for it. */
    private fun confirmWithPin(approval: EinvoiceApprovalFragment, button: Int) {
        // The button opens the PIN dialog, and typing the PIN is enough for the payment to
        // proceed.
        approval.view!!.findViewById<View>(button).performClick()
        waitFor("the PIN dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.pin_input).setText(TestBank.PIN)
    }

    /**
     * Items may not be laid out yet, so the lookup is retried. The first recycler under root that
     * holds a view holder at position wins.
     */
    private fun tap(root: View, position: Int, id: Int) {
        var item: View? = null
        waitFor("item $position") {
            item = root.recyclers().firstNotNullOfOrNull { it.findViewHolderForAdapterPosition(position) }?.itemView
            item != null
        }
        item!!.findViewById<View>(id).performClick()
    }

    /** The overview's items once the server's answer replaced the cached rows, and [done] holds. */
    private fun fresh(overview: FromAccountListFragment, done: (List<OverviewItem>) -> Boolean = { true }): List<OverviewItem> {
        waitFor("the server's accounts and cards") {
            val items = overview.getAccountRecyclerAdapter().items
            // Both an account and a card must come from the server, because cached rows from the
            // database are shown first.
            items.any { it is BankAccount && !it.cached } && items.any { it is Card && !it.cached } && done(items)
        }
        // A copy is returned, so later changes to the adapter do not alter the caller's list.
        return overview.getAccountRecyclerAdapter().items.toList()
    }

    /**
     * also adds a condition, which pay uses to wait until the overview has been replaced. A view
     * is required so callers may use view!!.
     */
    private inline fun <reified T : Fragment> current(host: QuickActionHostActivity, crossinline also: (T) -> Boolean = { true }): T {
        var fragment: Fragment? = null
        waitFor(T::class.java.simpleName) {
            // The !! fails fast if the activity has no nav host.
            fragment = host.supportFragmentManager.findFragmentById(R.id.quickActionNavHost)!!.childFragmentManager.primaryNavigationFragment
            fragment is T && fragment!!.view != null && also(fragment as T)
        }
        return fragment as T
    }

    /**
     * Balances are stripped so they compare equal to the values in serverBalances.
     */
    private fun OverviewItem.balance(): BigDecimal = (if (this is Card) availableBalance else (this as BankAccount).availableBalance).stripTrailingZeros()

    /** The balances of the customer's accounts and cards on the server, by account number. */
    private fun serverBalances(): Map<String, BigDecimal> = runBlocking {
        // The app's own component supplies the API client and JWT token, so the test sees the same
        // customer as the screens do.
        val component = (context as ApplicationSSF).mainComponent
        val api = component.provideApiService()
        val token = component.createJwtService().token
        (api.getAccounts(token) + api.getCards(token)).associate { it.accountNumber to it.balance() }
    }

    /**
     * This is a depth-first walk that collects every RecyclerView under the view.
     */
    private fun View.recyclers(): List<RecyclerView> =
        if (this is RecyclerView) listOf(this) else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).recyclers() } else emptyList()

    private fun waitFor(what: String, done: () -> Boolean) {
        // The 20 s limit is wall-clock time, because network calls run on real threads.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling 20 ms of looper time runs posted work and pending delays before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            // The failure message names what was awaited.
            assertFalse("timed out waiting for $what", System.currentTimeMillis() > end)
            // A real sleep gives background threads time to finish between polls.
            Thread.sleep(20)
        }
    }
}
