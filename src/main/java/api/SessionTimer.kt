package api

import logging.Logger2
import java.util.Date

class SessionTimer {
  private var backgroundTimestamp = 0L
  var isLoggedIn = false

  fun setBackgroundTimestamp(timestamp: Long) {
    Logger2.debug("setBackgroundTimestamp %d", timestamp)
    backgroundTimestamp = timestamp
  }

  fun shouldLogOut(): Boolean {
    val elapsed = Date().time - backgroundTimestamp
    Logger2.debug("elapsed $elapsed")
    val logOut = elapsed > 1000 * 60 * 5
    if (logOut) {
      isLoggedIn = false
    }

    Logger2.debug("shouldLogOut $logOut loggedIn $isLoggedIn")
    return logOut || !isLoggedIn
  }

  /** The session is ended (logged out or timed out): nothing runs for it in the background. */
  fun isLocked(): Boolean = !isLoggedIn
}
