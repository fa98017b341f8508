package app.accounts

import android.view.View
import no.zalnevik.onlinebank.quickActions.PaymentAmountFragment

/** Hides the payment amount screen's fail animation (kind 1) once it has played, so the amount can be changed. */
class DismissAnimation(val fragment: PaymentAmountFragment, val kind: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.binding.animation.visibility = View.GONE
        fragment.binding.submitButton.isEnabled = fragment.binding.emailInput.text.isNotEmpty()
    }
}
