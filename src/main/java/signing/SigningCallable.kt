/*
 * Wraps a biometric prompt as an RxJava Single. Subscribing shows the prompt on the UI thread with
 * a decrypt cipher from the biometric key handler. The unlocked cipher decrypts the stored PIN,
 * which the Single emits. An authentication error, or a PIN that fails to decrypt, ends the Single
 * with BiometricAuthCanceled.
 */
package signing

import androidx.biometric.BiometricPrompt
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.crypto.AuthSigner
import no.zalnevik.onlinebank.crypto.BiometricAuthCanceled
import no.zalnevik.onlinebank.model.AuthSigningRequest
import java.util.concurrent.Executors

/** Shows the message to sign in a biometric prompt and hands on the PIN that the fingerprint unlocks ("bio_password"). */
class SigningCallable(
    private val authSigner: AuthSigner,
    private val message: String,
    private val request: AuthSigningRequest
) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        val activity = authSigner.activity
        // The prompt is built and shown on the main thread, whichever thread subscribe runs on.
        activity.runOnUiThread {
            // The callbacks run on a new single-thread executor, not the UI thread, so the emitter
            // is signalled off the main thread.
            val prompt = BiometricPrompt(activity, Executors.newSingleThreadExecutor(), object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    val pin = authSigner.biometricKeyHandler.decryptString("bio_password", result.cryptoObject!!.cipher!!)
                    if (pin == null) emitter.onError(BiometricAuthCanceled()) else emitter.onSuccess(pin)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    emitter.onError(BiometricAuthCanceled())
                }
            })
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.app_name))
                .setDescription(message)
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .build()
            prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(authSigner.biometricKeyHandler.createDecryptCipher()))
        }
    }
}
