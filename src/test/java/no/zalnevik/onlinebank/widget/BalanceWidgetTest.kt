/*
 * Tests the balance widget end to end under Robolectric, against the bank that `TestBank.activate`
 * sets up for the app. The first test runs the configure activity and picks an account. It checks
 * the account's name and balance on the widget, then moves money on the server and checks that the
 * widget follows, first after an update broadcast and then after a `BalanceUpdateWorker` run. The
 * second test writes an account number for the widget straight into the configure activity's
 * preferences and checks that an update leaves the progress view hidden. Each check of widget text
 * needs `settle()` to run first.
 */
package no.zalnevik.onlinebank.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.onlinebank.formatAmount
import kotlinx.coroutines.runBlocking
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.payment.TransferModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BalanceWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * A getter, so the component is read from the application on each use rather than once at
     * construction.
     */
    private val component get() = (app as ApplicationSSF).mainComponent

    private fun accounts(): List<BankAccount> =
        runBlocking { component.provideApiService().getAccounts(component.createJwtService().token) }.filter { !it.hidden }

    private fun shown(id: Int, viewId: Int): String = widgets.getViewFor(id).findViewById<TextView>(viewId).text.toString()

    // The widget draws 500 ms after the accounts arrive
    private fun settle() = repeat(20) {
        // Twenty rounds of 100 ms give 2 s of main-looper time. The 20 ms real sleep each round
        // gives work on other threads time to post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun aWidgetShowsTheChosenAccountAndFollowsTheServer() {
        TestBank.activate(app)
        val id = widgets.createWidget(BalanceWidget::class.java, R.layout.balance_widget)
        val configure = Robolectric.buildActivity(BalanceWidgetConfigureActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        // The adapter is set only once the accounts have arrived, so the count cannot be checked
        // before this.
        TestBank.idleUntil { configure.accountListView.adapter != null }
        assertEquals(2, configure.accountListView.adapter.count)
        // Position 1 picks the second visible account, which `accounts()` later returns as
        // `second`.
        configure.accountListView.performItemClick(null, 1, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        settle()
        val (first, second) = accounts()
        assertEquals(second.accountAliasOrTitle(), shown(id, R.id.account_name))
        assertEquals(second.availableBalance.formatAmount() + " kr", shown(id, R.id.balance))

        fun moveToSecond(amount: Int): String {
            runBlocking { component.provideApiService().transfer(component.createJwtService().token,
                TransferModel(targetAccountNumber = second.accountNumber, amount = BigDecimal(amount), sourceId = first.id)) }
            // Reads the balance back from the server, so the expected text is what the bank holds
            // after the transfer, for example the old balance plus 100.
            return accounts()[1].availableBalance.formatAmount() + " kr"
        }
        val afterRefresh = moveToSecond(100)
        app.sendBroadcast(Intent(app, BalanceWidget::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        settle()
        assertEquals(afterRefresh, shown(id, R.id.balance))

        val afterWork = moveToSecond(50)
        // Runs the worker directly rather than through WorkManager, so it needs no scheduling.
        val work = TestListenableWorkerBuilder<BalanceUpdateWorker>(app).build().startWork()
        TestBank.idleUntil { work.isDone }
        assertEquals(ListenableWorker.Result.success(), work.get())
        settle()
        assertEquals(afterWork, shown(id, R.id.balance))
    }

    @Test
    fun aWidgetWhoseAccountIsGoneLeavesNoSpinnerTurning() {
        TestBank.activate(app)
        val id = widgets.createWidget(BalanceWidget::class.java, R.layout.balance_widget)
        app.getSharedPreferences(BalanceWidgetConfigureActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("appwidget_$id", "00000000000").commit()
        app.sendBroadcast(Intent(app, BalanceWidget::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        settle()
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.widget_progress).visibility)
    }
}
