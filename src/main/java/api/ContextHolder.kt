/*
 * Holds a Context and throws IllegalArgumentException when it is an Activity.
 */
package api

import android.app.Activity
import android.content.Context

class ContextHolder(@JvmField val context: Context) {
  init {
    require(context !is Activity) { "must not be an Activity instance" }
  }
}
