/*
 * Runs a follow-up step on the login screen when posted as a Runnable, with the step chosen by the
 * constructor integer. Branch 3 and the else branch both close the drawer, uncheck the biometric
 * switch and focus the PIN field, differing only in order. Branches 1 and 2 both focus the PIN
 * field after 100 ms. Branch 0 hides the keyboard and starts the biometric prompt.
 */
package app.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import app.onlinebank.RequestFocusRunnable
import app.onlinebank.requestFocusDelayed
import no.zalnevik.onlinebank.activated.LoginActivity2

class LoginDelayedAction(private val activity: LoginActivity2, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            // Close the menu, uncheck it and focus the PIN field
            3 -> {
                activity.binding.secondaryDrawer.closeDrawers()
                activity.binding.menuBinding.biometricSwitch.isChecked = false
                val passwordField = activity.binding.loginPinField
                passwordField.requestFocusDelayed()
            }
            1 -> {
                val passwordField = activity.binding.loginPinField
                if (passwordField != null) {
                    // The Handler is bound to the main looper, so the focus request runs on the UI
                    // thread 100 ms later, whatever thread called run().
                    Handler(Looper.getMainLooper()).postDelayed(RequestFocusRunnable(passwordField), 100)
                }
            }
            2 -> {
                val passwordField = activity.binding.loginPinField
                if (passwordField != null) {
                    Handler(Looper.getMainLooper()).postDelayed(RequestFocusRunnable(passwordField), 100)
                }
            }
            // Hide the keyboard and start biometric login
            0 -> {
                val inputMethodManager: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                activity.currentFocus?.let {
                    inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                }
                // Unlike the click listener's biometric branch, this one does not disable the icon
                // before prompting.
                activity.promptBiometricLogin()
            }
            // Close the menu, focus the PIN field and uncheck the menu
            else -> {
                activity.binding.secondaryDrawer.closeDrawers()
                val passwordField = activity.binding.loginPinField
                passwordField.requestFocusDelayed()
                activity.binding.menuBinding.biometricSwitch.isChecked = false
            }
        }
    }
}
