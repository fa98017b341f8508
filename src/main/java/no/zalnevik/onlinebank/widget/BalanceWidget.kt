/*
 * An app widget that shows one chosen account's name and available balance, coloured by the
 * account's role. onUpdate requests the accounts asynchronously, hands the result to
 * CallbackDispatcher, and shows a spinner on each widget in the meantime. The shared renderer
 * updateWidget is also called by the background worker. It picks the account named under the
 * preference key "appwidget_<id>", hides the spinner and wires the tap actions. onDeleted drops
 * that key when a widget is removed.
 */
package no.zalnevik.onlinebank.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.RemoteViews
import api.ApiService
import api.AppComponent
import app.callbacks.CallbackDispatcher
import app.onlinebank.formatAmount
import app.util.DispatchingHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.quickActions.BankAccount

/**
 * Implementation of App Widget functionality.
 */
class BalanceWidget : AppWidgetProvider() {

    lateinit var apiService :ApiService
    lateinit var jwtService : JwtService

    companion object BalanceWidgetRenderer {
        const val NO_WIDGET_ID = 0
        const val INIT_MARKER = 0

        @JvmStatic
        fun updateWidget(context : Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, accounts : List<BankAccount>) {

            val prefs : SharedPreferences = context.getSharedPreferences(
                    BalanceWidgetConfigureActivity.PREFS_NAME, Context.MODE_PRIVATE)

            val accountIdentifier = prefs.getString("appwidget_$appWidgetId", null)
            Logger2.debug("loading $appWidgetId $accountIdentifier")

            // A widget with no stored choice is still rendered rather than skipped, and it usually
            // ends in the "Confused" branch.
            val nonNullAccountIdentifier = accountIdentifier ?: ""
            Logger2.debug("refreshing for $nonNullAccountIdentifier")

            var account : BankAccount? = null
            for (bankAccount: BankAccount in accounts) {
                // Accounts are scanned in list order and the first match wins. The alias or title
                // is tried before the account number, so either form of stored identifier selects
                // the account.
                if (bankAccount.accountAliasOrTitle() == nonNullAccountIdentifier
                        || bankAccount.accountNumber == nonNullAccountIdentifier) {
                    account = bankAccount
                    break
                }
            }

            val views = RemoteViews(context.packageName, R.layout.balance_widget)
            // the host keeps the shown views and applies these to them: the refresh spinner stops here
            views.setViewVisibility(R.id.widget_progress, View.GONE)
            views.setViewVisibility(R.id.widget_refresh_icon, View.VISIBLE)
            if (account != null) {
                views.setTextViewText(R.id.account_name,  account.accountAliasOrTitle())
                views.setTextViewText(R.id.balance, account.availableBalance.formatAmount() + " kr")

                // The comparison is written constant-first, so a null role falls to the blue
                // indicator.
                if ("DISPOSAL" == account.role) {
                    views.setInt(R.id.indicator_layout,"setBackgroundResource", R.drawable.account_circle_pink)
                } else {
                    views.setInt(R.id.indicator_layout,"setBackgroundResource", R.drawable.account_circle_blue)
                }

                // Tapping the body sends this provider an update broadcast carrying every current
                // widget id, so onUpdate refreshes all widgets, not just the tapped one.
                val frontIntent = Intent(context, BalanceWidget::class.java)
                frontIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val thisWidget = ComponentName(context.packageName, BalanceWidget::class.java.name)
                val allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget)
                frontIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
                var reloadPendingIntent : PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All widgets share this PendingIntent because they use the same request code
                    // 0 and an equal intent. FLAG_UPDATE_CURRENT replaces its extras with the
                    // latest id list. FLAG_IMMUTABLE is only passed from API 23, where it exists.
                    reloadPendingIntent = PendingIntent.getBroadcast(context, 0, frontIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } else {
                    reloadPendingIntent = PendingIntent.getBroadcast(context, 0, frontIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

                views.setOnClickPendingIntent(R.id.widget_container, reloadPendingIntent)

                // open the app when clicking the indicator icon
                val logoIntent = Intent(context, LaunchActivity::class.java)
                var logoPendingIntent : PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This uses the same flag split as the refresh intent. The activity intent
                    // carries no extras, so every widget opens the launcher screen the same way.
                    logoPendingIntent = PendingIntent.getActivity(context, 0, logoIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                } else {
                    logoPendingIntent = PendingIntent.getActivity(context, 0, logoIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                views.setOnClickPendingIntent(R.id.indicator_layout, logoPendingIntent)

                // The views are applied 500 ms later on the caller's looper, so "updated widget"
                // is logged before the widget actually changes.
                Handler().postDelayed({ appWidgetManager.updateAppWidget(appWidgetId, views) }, 500)

            } else {
                // Only the name text is set here. No click intents are attached, and
                // updateAppWidget replaces the whole view, so taps do nothing until a later render
                // finds the account.
                views.setTextViewText(R.id.account_name, "Confused about which account to show");
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
            Logger2.debug("updated widget")
        }
    }

    /**
     * A fresh receiver instance handles each broadcast, so the services are fetched on every call
     * instead of once.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        val component : AppComponent = (context.applicationContext as ApplicationSSF).mainComponent
        apiService = component.provideApiService()
        jwtService = component.createJwtService()

        // If reading the token or building the call throws, the method returns before the spinner
        // loop and the widgets keep their current views.
        try {
            val token : String = jwtService.token
            apiService.getAccountsCall(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackDispatcher(context), DispatchingHandler.WIDGET_ERROR_LOGGER)
        } catch (e : Exception) {
            Logger2.error(e)
            return
        }

        // The spinner is set after subscribing. Results are observed on the main thread, where
        // this callback also runs, so they are handled only after this loop has finished.
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.balance_widget)
            views.setViewVisibility(R.id.widget_refresh_icon, View.GONE)
            views.setViewVisibility(R.id.widget_progress, View.VISIBLE)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }

    /**
     * Ids come from the host; removing a preference that was never saved has no effect.
     */
    override fun onDeleted(context : Context, appWidgetIds : IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            BalanceWidgetConfigureActivity.deleteWidgetPref(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
