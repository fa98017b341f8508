package app.accounts

import app.onlinebank.TextChangedWatcher
import no.zalnevik.onlinebank.quickActions.PaymentAmountFragment

/**
 * Enables the submit button only while an amount is entered.
 */
class AmountTextWatcher(private val fragment: PaymentAmountFragment) : TextChangedWatcher() {
    override fun onTextChanged(amount: CharSequence, start: Int, before: Int, count: Int) {
        val hasAmount = amount.isNotEmpty()
        fragment.binding.submitButton.isEnabled = hasAmount
    }
}
