package app.accounts

import androidx.biometric.BiometricPrompt
import logging.Logger2
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

class BiometricAuthCallback(
    val host: QuickActionHostActivity,
    val password: String
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Logger2.log("$errorCode, $errString")
        host.runOnUiThread(AuthResultAction(host, 1))
    }

    override fun onAuthenticationFailed() {
        Logger2.log("failed")
        host.runOnUiThread(AuthResultAction(host, 0))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Logger2.log("success")
        val keyHandler = host.getBiometricKeyHandler()
        keyHandler.encryptAndStore(password, "bio_password", result.cryptoObject!!.cipher!!)
        host.getPreferences().setBiometricsActivated(true)
        host.runOnUiThread(AuthResultAction(host, 2))
    }
}
