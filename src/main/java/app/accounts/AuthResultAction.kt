package app.accounts

import com.google.android.material.snackbar.Snackbar
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

/**
 * The outcome of the biometric prompt that turns biometric login on from the quick actions' menu: 0 a finger that
 * was not recognised (the prompt stays), 1 an error or a cancel (the switch goes back off), 2 success.
 */
class AuthResultAction(val host: QuickActionHostActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {}
            1 -> {
                host.binding.menu.biometricSwitch.isChecked = false
                Snackbar.make(host.findViewById(android.R.id.content), R.string.biometrics_on_fail, Snackbar.LENGTH_SHORT).show()
            }
            else -> host.binding.menu.biometricSwitch.isChecked = true
        }
    }
}
