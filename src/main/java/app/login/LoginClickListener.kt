/*
 * Handles taps on the login screen's buttons and side-menu entries. The integer passed to the
 * constructor picks the branch in onClick. Each branch works on the given LoginActivity2, mostly
 * through its view binding. Several branches close the secondary drawer before starting another
 * activity, and two hide the soft keyboard first. Any action value outside 0 to 7 falls to the
 * biometric branch.
 */
package app.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.GravityCompat
import logging.Logger2
import app.webbridge.wipeCache
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

/**
 * Because action is fixed at construction, each instance runs the same branch for every view it is
 * attached to.
 */
class LoginClickListener(private val activity: LoginActivity2, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            // Reactivation dialog
            1 -> {
                Logger2.debug("reactivateClicked")
                // The positive button hands off to LoginDialogClickListener with action 0. Cancel
                // uses the shared dismissLogin listener.
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.trouble_logging_in)
                builder.setMessage(R.string.to_change_pin)
                builder.setPositiveButton(R.string.yes_reactivate, LoginDialogClickListener(activity, 0))
                builder.setNegativeButton(R.string.cancel, MultiDismissListener.dismissLogin)
                builder.create().show()
            }

            // Quick actions
            0 -> {
                // The drawer is closed before the new activity starts, so the menu is not left
                // open behind it.
                activity.binding.secondaryDrawer.closeDrawers()
                val intent =
                    Intent(activity, QuickActionHostActivity::class.java)
                activity.startActivity(intent)
            }

            // Currency exchange
            2 -> {
                activity.binding.secondaryDrawer.closeDrawers()
                val intent = Intent(activity, CurrencyExchangeActivity::class.java)
                activity.startActivity(intent)
            }

            // Open the side menu
            3 -> {
                // The keyboard is hidden only when some view holds focus; with nothing focused,
                // the drawer still opens. openDrawer settles rather than drags, so
                // LoginDrawerListener's drag-only hiding does not cover this path.
                val inputMethodManager: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                activity.currentFocus?.let {
                    inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                }
                activity.binding.secondaryDrawer.openDrawer(GravityCompat.START)
            }

            // Close the side menu
            4 -> {
                activity.binding.secondaryDrawer.closeDrawer(GravityCompat.START)
            }

            // Open source licenses
            5 -> {
                activity.binding.secondaryDrawer.closeDrawer(GravityCompat.START)
                val intent = Intent(activity, OssLicensesMenuActivity::class.java)
                activity.startActivity(intent)
            }

            // Clear the cache
            6 -> {
                // Unlike the other menu branches, this one leaves the drawer open and confirms
                // with a short Snackbar on the content root.
                wipeCache(activity)
                Snackbar.make(activity.findViewById(android.R.id.content), "Buffer tømt", Snackbar.LENGTH_SHORT).show()
            }

            // Call customer service
            7 -> {
                activity.binding.secondaryDrawer.closeDrawer(GravityCompat.START)
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678"))
                activity.startActivity(intent)
            }

            // Biometric login
            else -> {
                val inputMethodManager: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                activity.currentFocus?.let {
                    inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                }
                // The icon is disabled before the prompt, and nothing in this listener enables it
                // again.
                activity.binding.icon.isEnabled = false
                activity.promptBiometricLogin()
            }
        }
    }
}
