package app.onlinebank

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Gives [view] the focus and shows the soft keyboard for it, with [flags] as InputMethodManager.showSoftInput's flags.
 * Posted with a delay, so that the view's window has the focus first.
 */
class RequestFocusRunnable(private val view: View, private val flags: Int = 0) : Runnable {

    override fun run() {
        view.requestFocus()
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, flags)
    }
}
