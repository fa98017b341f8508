/*
 * Implements a view-tree global layout listener, with a companion holding a NONE constant set to
 * null and a shared map from CacheKey values to helper instances.
 */
package app.accounts

import android.graphics.Rect
import android.view.ViewTreeObserver
import java.util.HashMap

class GlobalLayoutHelper : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        val NONE: GlobalLayoutHelper? = null
        val cache = HashMap<CacheKey, GlobalLayoutHelper>()
    }

    interface CacheKey

    override fun onGlobalLayout() {
        Rect()
        throw NullPointerException()
    }
}
