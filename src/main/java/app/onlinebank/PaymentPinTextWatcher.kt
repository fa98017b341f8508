/*
 * Turns a completed PIN into a signed payment confirmation: the PIN decrypts the stored password
 * key, which is parsed as an ephemeral private key and used to sign the request's stringToSign.
 * The result goes out on the dialog's responseSubject, which is then completed, and the dialog is
 * dismissed; on any exception the input is cleared and a wrong-PIN error is shown.
 */
package app.onlinebank

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.model.AuthSigningResponse
import no.zalnevik.onlinebank.sam.LoginMethod

class PaymentPinTextWatcher(val pinDialog: PinConfirmationDialog, val activity: Activity?) : TextChangedWatcher()  {
    override fun onTextChanged(pin: CharSequence, start: Int, before: Int,  count: Int) {
        if (pin.length == pinDialog.userContextEnvironment.getPinLength()) {
            if (activity != null) {
                val view: View? = activity.currentFocus
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            pinDialog.pinInput!!.isEnabled = false
            try {
                val passwordKey = pinDialog.passwordKeyHandler.decryptWithPassword(pin.toString(), "password_key")
                val ephemeralKey = pinDialog.ephemeralKeyHandler.parsePrivateKey(passwordKey)
                // The response carries the signature together with the device identifier, the
                // biometric login method name and the signed string itself.
                pinDialog.responseSubject.onNext(AuthSigningResponse(
                        signatureBase64 = pinDialog.ephemeralKeyHandler.sign(ephemeralKey, pinDialog.signingRequest.stringToSign),
                        deviceIdentifier = pinDialog.userContextEnvironment.identifier,
                        authMethod = LoginMethod.LOGIN_BIOMETRIC.backendName,
                        stringToSign = pinDialog.signingRequest.stringToSign!!
                ))
                pinDialog.responseSubject.onComplete()
                pinDialog.dialog.dismiss()
            } catch (e: Exception) {
                // Emptying the field re-enters this watcher's else branch, which clears the error,
                // so the error is set afterwards.
                pinDialog.pinInput!!.setText("")
                pinDialog.pinInput?.requestFocusDelayed()
                pinDialog.pinLayout!!.setError(activity!!.getString(R.string.wrong_pin))
            }
        } else {
            pinDialog.pinInput!!.isEnabled = true
            pinDialog.pinLayout!!.setError(null)
        }
    }
}
