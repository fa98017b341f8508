/*
 * Hides the soft keyboard as soon as the user starts dragging the drawer.
 */
package listeners

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import no.zalnevik.onlinebank.activated.LogoutActivity

/** Hides the keyboard when the logged-out screen's menu is dragged open. */
class LogoutDrawerListener(private val activity: LogoutActivity) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerStateChanged(newState: Int) {
        // Only dragging counts, so opening by code or settling leaves the keyboard alone. With no
        // focused view there's no window token and nothing is done.
        if (newState == DrawerLayout.STATE_DRAGGING) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            activity.currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
        }
    }
}
