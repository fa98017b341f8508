/*
 * Configuration screen the launcher opens when a balance widget is placed. It reads the widget id
 * from the intent, fetches the accounts and hands them to a CallbackDispatcher bound to this
 * activity. Its companion owns the preference file name and the "appwidget_<id>" key scheme that
 * BalanceWidget.updateWidget reads. It also provides the removal that the widget's onDeleted uses.
 */
package no.zalnevik.onlinebank.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ListView
import api.ApiService
import api.AppComponent
import app.callbacks.CallbackDispatcher
import app.util.EventStoreAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.JwtService

class BalanceWidgetConfigureActivity : Activity() {

    var appWidgetId = NO_WIDGET_ID
    lateinit var accountListView : ListView

    lateinit var apiService :ApiService
    lateinit var jwtService : JwtService

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is set to canceled before anything else, so backing out or finishing early
        // tells the host to drop the new widget.
        setResult(RESULT_CANCELED)
        setContentView(R.layout.balance_widget_configure)
        accountListView = findViewById(R.id.account_listview)
        val extras = intent.extras

        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // NO_WIDGET_ID (0) equals INVALID_APPWIDGET_ID. A launch without extras or without the id
        // therefore also closes the screen here.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val component : AppComponent = (applicationContext as ApplicationSSF).mainComponent
        apiService = component.provideApiService()
        jwtService = component.createJwtService()

        // A failed token read or call setup is only logged; the screen stays open with no accounts
        // loaded.
        try {
            val token : String = jwtService.token
            apiService.getAccountsCall(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackDispatcher(this), EventStoreAdapter.ERROR_HANDLER)
        } catch (e : Exception) {
            Logger2.error(e)
        }
    }

    companion object {
        const val NO_WIDGET_ID = 0
        const val INIT_MARKER = 0
        const val PREFS_NAME = "no.zalnevik.onlinebank.widget.AccountBalanceWidget"

        /**
         * apply() writes in the background and returns at once. A key that is already missing is
         * removed without error.
         */
        fun deleteWidgetPref(context : Context, appWidgetId : Int) {
            val editor: SharedPreferences.Editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor.remove("appwidget_$appWidgetId")
            editor.apply()
        }
    }
}
