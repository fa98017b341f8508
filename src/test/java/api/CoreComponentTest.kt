/*
 * Robolectric tests of the app's main component, run against TestBank's server. They check that
 * settings and the session timer are single instances across the component, a subcomponent and the
 * JWT service. They also check that the Room DAO and a raw bound query behave, and that the
 * ApiService enforces the device JWT, moves balances on transfer and serves rates and
 * configuration. The last test checks that onCreate enqueues the unique balanceUpdate work only
 * while a BalanceWidget is placed.
 */
package api

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.database.sqlite.SQLiteDatabase
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.callbacks.CallbackDispatcher
import kotlinx.coroutines.runBlocking
import network.rx.Dismissible
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.database.BankAccountEntity
import no.zalnevik.onlinebank.database.CardEntity
import no.zalnevik.onlinebank.quickActions.payment.TransferModel
import no.zalnevik.onlinebank.widget.BalanceWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.math.BigDecimal

/** The component as the app builds it, its Room cache, and its ApiService against the stand-in bank. */
@RunWith(RobolectricTestRunner::class)
class CoreComponentTest {
    private lateinit var app: ApplicationSSF
    /**
     * Read through app on each access, so it is usable only after setUp has assigned app.
     */
    private val component get() = app.mainComponent

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as ApplicationSSF
        // Runs before every test, so the default preferences select TestBank's server entry before
        // any test reads the component.
        TestBank.setUp(app)
    }

    /**
     * Runs the call blocking and gives 0 when it returns, or the status of an HttpException, for
     * example 401 for a rejected token. Any other exception still fails the test.
     */
    private fun refusal(call: suspend () -> Any?): Int = try {
        runBlocking { call() }
        0
    } catch (e: HttpException) {
        e.code()
    }

    @Test
    fun everyCallerGetsTheSameSettingsAndSessionTimer() {
        // A bare AppCompatActivity that never goes through its lifecycle is enough to build the
        // subcomponent. The assertions need the very same instance back from both graphs.
        val signer = component.createSubcomponent(ui.RequestWrapper(androidx.appcompat.app.AppCompatActivity()))
        assertSame(component.userEnvironmentProvider.get(), signer.component.userEnvironmentProvider.get())
        assertSame(component.userEnvironmentProvider.get(), component.createJwtService().secondaryDependency)
        assertSame(component.sessionTimerProvider.get(), signer.component.sessionTimerProvider.get())
    }

    @Test
    fun roomCacheStoresAndReturnsAccountsAndCards() = runBlocking {
        val dao = component.databaseProvider.get().getDao()
        dao.insertBankAccounts(listOf(BankAccountEntity(title = "Brukskonto", accountNumber = "36241234567", availableBalance = "12.50")))
        // The same account number is inserted again, and the test expects this second row to
        // replace the first, leaving one account with 10.00 and favourite set.
        dao.insertBankAccounts(listOf(BankAccountEntity(title = "Brukskonto", accountNumber = "36241234567", availableBalance = "10.00", favourite = true)))
        dao.insertCards(listOf(CardEntity(id = "c-1", cardNumber = "5168 44** **** 1234", balance = "-2000")))
        assertEquals(listOf(BankAccountEntity(title = "Brukskonto", accountNumber = "36241234567", availableBalance = "10.00", favourite = true)), dao.getBankAccounts())
        assertEquals(listOf(CardEntity(id = "c-1", cardNumber = "5168 44** **** 1234", balance = "-2000")), dao.getCards())
        dao.deleteAllCards()
        assertEquals(emptyList<CardEntity>(), dao.getCards())
    }

    @Test
    fun queryBindsItsArguments() = runBlocking {
        val db = component.databaseProvider.get()
        db.getDao().insertBankAccounts(listOf(BankAccountEntity(title = "Brukskonto", accountNumber = "36241234567"),
            BankAccountEntity(title = "Sparekonto", accountNumber = "36247654321")))
        // The ? placeholder is bound from the argument array, so only account 36247654321 matches
        // and its title is the first column.
        db.openHelper.readableDatabase.query(Dismissible<Any>("SELECT title FROM accounts WHERE accountNumber = ?", arrayOf("36247654321"))).use {
            assertTrue(it.moveToFirst())
            assertEquals("Sparekonto", it.getString(0))
        }
    }

    @Test
    fun storeProducerBeginsTheTransactionOnItsDatabase() {
        val db = SQLiteDatabase.create(null)
        CallbackDispatcher(db).execute()
        assertTrue(db.inTransaction())
        // Ends the transaction that CallbackDispatcher began, so the in-memory database is not
        // left inside it.
        db.endTransaction()
    }

    @Test
    fun accountsAndCardsNeedTheDeviceJwt() {
        TestBank.activate(app)
        val api = component.provideApiService()
        val token = component.createJwtService().token
        runBlocking {
            assertEquals(listOf("BRUKSKONTO", "SPAREKONTO", "FERIEKONTO"), api.getAccounts(token).map { it.title })
            assertEquals("Kredittkort", api.getCards(token).single().title)
        }
        // Points ten characters into the part after the token's last dot. Flipping that character
        // to A, or to B when it already is A, always gives a different token that the server must
        // reject.
        val at = token.lastIndexOf('.') + 10
        val tampered = token.substring(0, at) + (if (token[at] == 'A') 'B' else 'A') + token.substring(at + 1)
        assertEquals(401, refusal { api.getAccounts(tampered) })
        assertEquals(401, refusal { api.getCards("Bearer not.a.jwt") })
    }

    @Test
    fun transferMovesBothBalancesAndIsRefusedPastTheBalance() {
        TestBank.activate(app)
        val api = component.provideApiService()
        val jwt = component.createJwtService()
        val before = runBlocking { api.getAccounts(jwt.token) }
        val (from, to) = before[0] to before[1]
        runBlocking { api.transfer(jwt.token, TransferModel(targetAccountNumber = to.accountNumber, amount = BigDecimal("250.00"), sourceId = from.id)) }
        val after = runBlocking { api.getAccounts(jwt.token) }.associateBy { it.id }
        // Uses compareTo instead of equals, because BigDecimal.equals also compares scale, and
        // 250.00 would not equal 250.
        assertEquals(0, from.availableBalance.subtract(BigDecimal("250")).compareTo(after[from.id]!!.availableBalance))
        assertEquals(0, to.availableBalance.add(BigDecimal("250")).compareTo(after[to.id]!!.availableBalance))
        val page = runBlocking { api.getTransactions(from.id) }
        assertEquals(0, BigDecimal("-250").compareTo(page.transactions.first().amountlocalCurrency))

        // One unit more than the balance left after the first transfer, which the server must
        // refuse with 400.
        val tooMuch = after[from.id]!!.availableBalance.add(BigDecimal.ONE)
        assertEquals(400, refusal { api.transfer(jwt.token, TransferModel(targetAccountNumber = to.accountNumber, amount = tooMuch, sourceId = from.id)) })
    }

    @Test
    fun currencyRatesAndConfiguration() {
        val api = component.provideApiService()
        assertTrue(api.getCurrencyRates().blockingGet().any { it.currencyCode == "EUR" })
        val handler = component.configurationHandlerProvider.get()
        // The URL is the handler's serverUrl with the public configuration path appended directly
        // to it.
        assertEquals("TEST", runBlocking { api.fetchConfiguration(handler.serverUrl + "api/public/configuration") }.environment)
    }

    @Test
    fun startEnqueuesTheBalanceUpdateOnlyWithAWidgetPlaced() {
        // The test WorkManager must exist before onCreate runs, so that the work onCreate enqueues
        // lands in it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val work = WorkManager.getInstance(app)
        app.onCreate()
        assertEquals(0, work.getWorkInfosForUniqueWork("balanceUpdate").get().size)

        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, ComponentName(app, BalanceWidget::class.java))
        app.onCreate()
        // onCreate runs twice with the widget bound, yet one work info remains, so the unique work
        // is not enqueued twice.
        app.onCreate()
        assertEquals(1, work.getWorkInfosForUniqueWork("balanceUpdate").get().size)
    }
}
