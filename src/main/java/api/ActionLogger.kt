/*
 * Logs each action's category and action at info level.
 */
package api

import android.content.Context
import logging.Logger2

class ActionLogger(context: Context) {
  fun sendAction(category: String?, action: String) {
    Logger2.info("sendAction %s %s", category, action)
  }
}
