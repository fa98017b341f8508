package api

import android.content.Context
import qc.Logger2

class ActionLogger(context: Context) {
  fun sendAction(s: String?, action: String) {
    Logger2.info("sendAction %s %s", s, action)
  }
}
