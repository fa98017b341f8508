/*
 * Handles taps on the configure activity's account list; position indexes accounts directly, so
 * that list must be in the order the view shows.
 */
package accountpicker

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.widget.BalanceWidget
import no.zalnevik.onlinebank.widget.BalanceWidgetConfigureActivity

// A picked account becomes the widget's account: stored, shown, and the configuration ends with RESULT_OK.
class AccountClickListener(val activity: BalanceWidgetConfigureActivity, val accounts: List<BankAccount>) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val appWidgetId = activity.appWidgetId
        // Stored per widget, e.g. widget 7 under "appwidget_7"; apply() commits in memory at once
        // and writes to disk later.
        activity.getSharedPreferences(BalanceWidgetConfigureActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("appwidget_$appWidgetId", accounts[position].accountNumber).apply()
        BalanceWidget.updateWidget(activity, AppWidgetManager.getInstance(activity), appWidgetId, accounts)
        // The host reads the widget id back from this result before it keeps the widget.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        activity.finish()
    }
}
