package app.accounts

import androidx.biometric.BiometricPrompt
import app.currency.ToggleResetRunnable
import base.BiometricSettingsStore
import logging.Logger2
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

// Turns biometric login on from the menu of the quick actions or of the currency exchange.
class BiometricAuthCallback(
    val host: BiometricSettingsStore,
    val password: String
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Logger2.log("$errorCode, $errString")
        host.runOnUiThread(resultAction(1))
    }

    override fun onAuthenticationFailed() {
        Logger2.log("failed")
        host.runOnUiThread(resultAction(0))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Logger2.log("success")
        val keyHandler = if (host is CurrencyExchangeActivity) host.biometricKeyHandler
            else (host as QuickActionHostActivity).getBiometricKeyHandler()
        keyHandler.encryptAndStore(password, "bio_password", result.cryptoObject!!.cipher!!)
        host.userEnvironment.setBiometricsActivated(true)
        host.runOnUiThread(resultAction(2))
    }

    // 0 not recognised (the prompt stays), 1 error or cancel (the switch goes off), 2 success (the switch stays on)
    private fun resultAction(kind: Int): Runnable = when {
        host !is CurrencyExchangeActivity -> AuthResultAction(host as QuickActionHostActivity, kind)
        kind == 0 -> Runnable {}
        else -> ToggleResetRunnable(host, kind - 1)
    }
}
