/*
 * Runnable that finishes the given activity whenever it is run.
 */
package app.util

import android.app.Activity

class FinishActivityTask(private val activity: Activity) : Runnable {

    override fun run() {
        activity.finish()
    }
}
