/*
 * Watches the PIN field. Once the text length equals the stored PIN length (for example, the
 * fourth digit when that length is 4), it records PIN as the login method and logs an analytics
 * action. It then passes the PIN to enableFingerprint if a login is in progress, or submits it
 * otherwise.
 */
package app.login

import app.onlinebank.TextChangedWatcher
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.sam.LoginMethod

class PinTextWatcher(private val activity: LoginActivity2) : TextChangedWatcher() {

    override fun onTextChanged(pin: CharSequence, start: Int, before: Int, count: Int) {
        // Only an exact length match fires, so longer text never submits; any other length clears
        // the input error.
        if (pin.length == activity.getUserSettings().getPinLength()) {
            activity.getUserSettings().setLoginMethod(LoginMethod.LOGIN_PIN)
            activity.analyticsWrapper.sendAction("Login", "Pin")
            if (activity.isLoginInProgress) {
                activity.enableFingerprint(pin.toString(), true)
            } else {
                with(LoginActivity2) { activity.submitPin(pin.toString()) }
            }
        } else {
            activity.binding.inputLayout.error = null
        }
        // The field style is refreshed after every change, whichever branch ran.
        activity.updatePinFieldStyle()
    }
}
