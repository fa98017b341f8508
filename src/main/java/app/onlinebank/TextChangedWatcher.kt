package app.onlinebank

import android.text.Editable
import android.text.TextWatcher

/**
 * Base TextWatcher with empty beforeTextChanged and afterTextChanged, so subclasses only implement onTextChanged.
 */
abstract class TextChangedWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

}
