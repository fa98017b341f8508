package api

import android.content.Context
import logging.Logger2

class ActionLogger(context: Context) {
  fun sendAction(s: String?, action: String) {
    Logger2.info("sendAction %s %s", s, action)
  }
}
