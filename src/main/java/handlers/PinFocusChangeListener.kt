package handlers

import android.view.View
import no.zalnevik.onlinebank.activation.SetPinFragment

/** Recolours the PIN boxes when the first (kind 0) or the confirming (kind 1) PIN field gains or loses the focus. */
class PinFocusChangeListener(private val fragment: SetPinFragment, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (fragment.binding != null) fragment.updateBoxBackgrounds()
    }
}
