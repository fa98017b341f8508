/*
 * Serves every button and drawer entry of the logged-out screen with one class, choosing the
 * action by the kind fixed at construction. The drawer is looked up from the activity's binding
 * each time it is used. Kinds 2, 4 and 7, and the last branch, close the drawer before leaving for
 * another screen, so it isn't left open on return.
 */
package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.login.DialogActionListener
import app.webbridge.wipeCache
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.activated.LogoutActivity
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

/**
 * The logged-out screen's buttons and drawer menu, by kind: 0 log in again, 1 overview, 2 menu overview,
 * 3 reactivate, 4 currency, 5 open the menu, 6 close the menu, 7 licences, 8 version (wipes the cache), 9 call us.
 */
class LogoutClickListener(private val activity: LogoutActivity, private val kind: Int) : View.OnClickListener {

    /**
     * The cast runs on every access and throws ClassCastException if thirdCard isn't a
     * DrawerLayout.
     */
    private val drawer get() = activity.binding.thirdCard as DrawerLayout

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.startActivity(Intent(activity, LoginActivity2::class.java))
                // Finishing keeps the logged-out screen off the back stack behind the login
                // screen.
                activity.finish()
            }
            1 -> activity.startActivity(Intent(activity, QuickActionHostActivity::class.java))
            2 -> {
                drawer.closeDrawers()
                activity.startActivity(Intent(activity, QuickActionHostActivity::class.java))
            }
            // Only the positive answer goes to DialogActionListener; the null negative listener
            // just dismisses the dialog.
            3 -> MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.trouble_logging_in)
                .setMessage(R.string.to_change_pin)
                .setPositiveButton(R.string.yes_reactivate, DialogActionListener(activity))
                .setNegativeButton(R.string.cancel, null)
                .create().show()
            4 -> {
                drawer.closeDrawers()
                activity.startActivity(Intent(activity, CurrencyExchangeActivity::class.java))
            }
            5 -> drawer.openDrawer(GravityCompat.START)
            6 -> drawer.closeDrawer(GravityCompat.START)
            7 -> {
                drawer.closeDrawer(GravityCompat.START)
                activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
            }
            8 -> {
                // After the wipe, a short snackbar on the activity's content view confirms it.
                wipeCache(activity)
                Snackbar.make(activity.findViewById(android.R.id.content), "Buffer tømt", Snackbar.LENGTH_SHORT).show()
            }
            else -> {
                // Any kind not listed above, 9 included, lands here and opens the dialer with the
                // number filled in; it doesn't place the call.
                drawer.closeDrawer(GravityCompat.START)
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678")))
            }
        }
    }
}
