/*
 * Handles taps on the quick-action screen and its drawer, choosing what to do from the integer
 * given at construction, not from the tapped view. Each listener instance is bound to one host
 * activity and one action code, so one class serves every button. Codes 0 to 6 map to fixed
 * actions, and any other value opens the reactivation dialog.
 */
package app.accounts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.GravityCompat
import app.login.DialogActionListener
import app.login.MultiDismissListener
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import logging.Logger2
import app.webbridge.wipeCache

class QuickActionClickListener(val host: QuickActionHostActivity, val action: Int) : View.OnClickListener {

    /**
     * The tapped view is ignored, and every effect goes through host and the drawer layout in its
     * binding.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // back to login
                host.binding.drawerLayout.closeDrawers()
                host.startActivity(Intent(host, LoginActivity2::class.java))
                // Finishing the host keeps it out of the back stack, so pressing Back on the login
                // screen does not return here.
                host.finish()
            }
            1 -> {
                wipeCache(host)
                Snackbar.make(host.findViewById(android.R.id.content), "Buffer t\u00f8mt", Snackbar.LENGTH_SHORT).show()
            }
            2 -> {
                host.binding.drawerLayout.closeDrawers()
                host.startActivity(Intent(host, CurrencyExchangeActivity::class.java))
            }
            3 -> {
                // hide the keyboard before opening the drawer
                val currentFocus = host.currentFocus
                val manager = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (currentFocus != null) {
                    // Skipped when nothing has focus, because hiding the keyboard needs the
                    // focused view's window token.
                    manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
                host.binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            4 -> {
                host.binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
            5 -> {
                host.binding.drawerLayout.closeDrawer(GravityCompat.START)
                host.startActivity(Intent(host, OssLicensesMenuActivity::class.java))
            }
            6 -> {
                host.binding.drawerLayout.closeDrawer(GravityCompat.START)
                val uri = Uri.parse("tel:12345678")
                host.startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
            else -> {
                // Any code outside 0 to 6, negative ones included, lands here. The dialog's
                // positive button goes to a DialogActionListener built with the host, and its
                // negative button uses the shared dismiss listener.
                Logger2.debug("reactivateClicked")
                val builder = MaterialAlertDialogBuilder(host)
                builder.setTitle(R.string.trouble_logging_in)
                builder.setMessage(R.string.to_change_pin)
                builder.setPositiveButton(R.string.yes_reactivate, DialogActionListener(host))
                builder.setNegativeButton(R.string.cancel, MultiDismissListener.dismissQuickAction)
                builder.create().show()
            }
        }
    }
}
