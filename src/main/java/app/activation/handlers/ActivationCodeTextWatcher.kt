package app.activation.handlers

import app.onlinebank.TextChangedWatcher
import no.zalnevik.onlinebank.activation.ActivationCodeFragment

/** Clears the code field's error as the user types, and enables the button once the 8-digit code is in. */
class ActivationCodeTextWatcher(private val fragment: ActivationCodeFragment) : TextChangedWatcher() {
    override fun onTextChanged(code: CharSequence, start: Int, before: Int, count: Int) {
        val binding = fragment.binding ?: return
        binding.inputLayout.error = null
        binding.button.isEnabled = code.length == 8
        fragment.updateErrorBoxColor()
    }
}
