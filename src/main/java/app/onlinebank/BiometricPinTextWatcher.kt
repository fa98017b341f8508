/*
 * Checks a typed PIN against the stored password key once it reaches the configured length, then
 * signals success through the dialog's subjects or shows a wrong-PIN error.
 */
package app.onlinebank

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import no.kamikazemedia.android.ssf.R

/**
 * Provides the pin entry functionality we need for biometric activation
 */
class BiometricPinTextWatcher(val pinDialog: PinConfirmationDialog, val activity: Activity?) : TextChangedWatcher()  {

    override fun onTextChanged(pin: CharSequence, start: Int, before: Int,  count: Int) {
        if (pin.length == pinDialog.userContextEnvironment.getPinLength()) {
            if (activity != null) {
                val view: View? = activity.currentFocus
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            // Input stays disabled while the PIN is checked; any later shorter text re-enables it
            // in the else branch.
            pinDialog.pinInput!!.isEnabled = false
            try {
                // The decrypted value is discarded: only whether decryption throws decides if the
                // PIN is accepted.
                pinDialog.passwordKeyHandler.decryptWithPassword(pin.toString(), "password_key")
                pinDialog.pinSubject.onNext(pin.toString())
                pinDialog.responseSubject.onComplete()
                pinDialog.dialog.dismiss()
            } catch (e: Exception) {
                pinDialog.pinInput!!.setText("")
                pinDialog.pinInput?.requestFocusDelayed()
                // Clearing the text above re-runs this watcher with an empty PIN, and its else
                // branch clears the error, so the error must be set after that.
                pinDialog.pinLayout!!.setError(activity!!.getString(R.string.wrong_pin))
            }
        } else {
            pinDialog.pinInput!!.isEnabled = true
            pinDialog.pinLayout!!.setError(null)
        }
    }
}
