package app.accounts

import androidx.biometric.BiometricPrompt
import app.currency.ToggleResetRunnable
import base.BaseActivity
import logging.Logger2
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

/**
 * The biometric prompt that turns biometric login on from a drawer menu (quick actions, currency exchange): on
 * success the PIN is kept encrypted under the new biometric key; the menu's switch follows the outcome.
 */
class BiometricAuthCallback(
    val host: BaseActivity,
    val password: String
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Logger2.debug("$errorCode, $errString")
        host.runOnUiThread(result(1))
    }

    override fun onAuthenticationFailed() {
        Logger2.debug("failed")
        host.runOnUiThread(result(0))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Logger2.debug("success")
        val keyHandler = (host.application as ApplicationSSF).mainComponent.biometricKeyHandlerProvider.get()
        keyHandler.encryptAndStore(password, "bio_password", result.cryptoObject!!.cipher!!)
        host.userEnvironment.setBiometricsActivated(true)
        host.runOnUiThread(result(2))
    }

    // 0 a finger not recognised (the prompt stays), 1 an error or a cancel, 2 success
    private fun result(kind: Int): Runnable = when {
        host is QuickActionHostActivity -> AuthResultAction(host, kind)
        kind == 0 -> Runnable {}
        else -> ToggleResetRunnable(host as CurrencyExchangeActivity, kind - 1)
    }
}
