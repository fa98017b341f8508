/*
 * Builds and at once shows a PIN dialog whose text watcher checks the PIN when it is complete: one
 * mode confirms biometric activation, the other signs a payment request. Callers receive the
 * outcome through the public subjects, which the watcher feeds and completes. Dependencies are
 * injected partway through construction, before the PIN length is read and the watcher attached,
 * and focus is requested on the PIN field shortly after showing.
 */
package app.onlinebank

import android.app.Activity
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.PreferenceStore
import app.login.DialogCancelListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse

class PinConfirmationDialog(context: Activity, pinConfirmationMode: PinConfirmationMode, val signingRequest: AuthSigningRequest) {

    enum class PinConfirmationMode {
        PAYMENT_CONFIRMATION,
        BIOMETRIC_ACTIVATION
    }

    /**
     * Set by injectPinConfirmationDialog in init; reading it earlier throws because the property
     * is lateinit.
     */
    @Inject
    lateinit var userContextEnvironment: PreferenceStore

    @Inject
    lateinit var passwordKeyHandler: PasswordKeyHandler

    @Inject
    lateinit var ephemeralKeyHandler: EphemeralKeyHandler

    /**
     * Emits the signed response in payment mode and is only completed in biometric mode; as a
     * PublishSubject it delivers only to subscribers present when it emits.
     */
    @JvmField var responseSubject: PublishSubject<AuthSigningResponse> = PublishSubject.create()
    /**
     * Carries the accepted PIN in biometric activation mode.
     */
    @JvmField var pinSubject: PublishSubject<String> = PublishSubject.create()
    val dialog: AlertDialog
    var pinInput: TextInputEditText? = null
    var pinLayout: TextInputLayout? = null
    var messageView: TextView? = null

    init {
        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_pin, null)
        builder.setView(dialogLayout)
        dialog = builder.create()

        val pinTitle = dialogLayout.findViewById<TextView>(R.id.pin_title)
        val pinMessage = dialogLayout.findViewById<TextView>(R.id.pin_message)
        pinMessage.setText(R.string.pin_code)
        pinTitle.setText(R.string.confirm_pin)
        val closeButton = dialogLayout.findViewById<Button>(R.id.dialogCancelButton)
        closeButton.setOnClickListener(DialogCancelListener(this))

        // Both branches use the same layout ids; only payment mode fills messageView and attaches
        // the signing watcher.
        when (pinConfirmationMode) {
            PinConfirmationMode.BIOMETRIC_ACTIVATION -> {
                pinInput = dialogLayout.findViewById(R.id.pin_input)
                pinLayout = dialogLayout.findViewById(R.id.pin_layout)
                val appComponent = (dialog.context.applicationContext as ApplicationSSF).mainComponent
                appComponent.injectPinConfirmationDialog(this)
                pinLayout?.setCounterMaxLength(userContextEnvironment.getPinLength())
                pinInput!!.addTextChangedListener(BiometricPinTextWatcher(this, context))
                dialog.show()
                Handler().postDelayed(RequestFocusRunnable(pinInput!!, InputMethodManager.SHOW_IMPLICIT), 50)
            }
            else -> {
                pinInput = dialogLayout.findViewById(R.id.pin_input)
                pinLayout = dialogLayout.findViewById(R.id.pin_layout)
                messageView = dialogLayout.findViewById(R.id.pin_message)

                // Show the message that is to be signed, so the user can verify/approve it
                val message = signingRequest.stringToSign
                // Shows only the text before the first pipe, so 'Pay 100.00|ref42' displays 'Pay
                // 100.00'; otherwise the request's confirmation message replaces the default PIN
                // prompt set above.
                if (message != null && message.contains("|")) {
                    messageView?.text = signingRequest.stringToSign!!.split("|").first()
                } else {
                    messageView?.text = signingRequest.authConfirmationMessage
                }

                val appComponent = (dialog.context.applicationContext as ApplicationSSF).mainComponent
                // Must run before getPinLength below, since it fills the lateinit fields the
                // watcher also relies on.
                appComponent.injectPinConfirmationDialog(this)
                pinLayout?.setCounterMaxLength(userContextEnvironment.getPinLength())
                pinInput!!.addTextChangedListener(PaymentPinTextWatcher(this, context))
                dialog.show()
                // Delaying the focus request by 50 ms lets it run after dialog.show() has been
                // processed.
                Handler().postDelayed(RequestFocusRunnable(pinInput!!, InputMethodManager.SHOW_IMPLICIT), 50)
            }
        }
    }

}
