/*
 * Hides the soft keyboard as soon as the user starts dragging a drawer, provided some view has
 * focus; drawers moved from code pass through settling instead, so they are not covered here.
 */
package app.login

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import no.zalnevik.onlinebank.activated.LoginActivity2

class LoginDrawerListener(private val activity: LoginActivity2) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerStateChanged(newState: Int) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }
}
