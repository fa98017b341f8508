package app.activation.handlers

import app.onlinebank.TextChangedWatcher
import no.zalnevik.onlinebank.activation.SetPinFragment

/** Clears the PIN error as a PIN field changes, and enables the button while both fields hold a whole PIN. */
open class SetPinTextWatcher(private val fragment: SetPinFragment) : TextChangedWatcher() {
    override fun onTextChanged(pin: CharSequence, start: Int, before: Int, count: Int) {
        val binding = fragment.binding ?: return
        SetPinFragment.showPinError(fragment, null)
        binding.setPinButton.isEnabled =
            binding.pin1.length() >= MIN_PIN_LENGTH && binding.pin2.length() >= MIN_PIN_LENGTH
        fragment.updateBoxBackgrounds()
    }

    companion object {
        const val MIN_PIN_LENGTH = 4
    }
}
