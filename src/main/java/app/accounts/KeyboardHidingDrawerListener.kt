/*
 * Hides the soft keyboard as soon as the user starts dragging the navigation drawer of the quick
 * action host activity.
 */
package app.accounts

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity

class KeyboardHidingDrawerListener(
    val activity: QuickActionHostActivity
): DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerStateChanged(newState: Int) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            val view = activity.currentFocus
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view there is no window token to pass, so the keyboard is left
            // alone.
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
