package no.zalnevik.onlinebank.crypto

import android.content.SharedPreferences

/**
 * Counts wrong PINs in a row (kept in the preferences, so a restart does not clear it). After
 * MAX_FAILED_ATTEMPTS the PIN key stays locked, even for the right PIN, until the device is
 * activated again and a new PIN key is stored.
 */
class PasswordRetryCounter(private val prefs: SharedPreferences) {

    fun isHardLockActive(): Boolean = prefs.getInt(KEY, 0) >= MAX_FAILED_ATTEMPTS

    fun onFailedAttempt() {
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply()
    }

    fun reset() {
        prefs.edit().remove(KEY).apply()
    }

    companion object {
        const val MAX_FAILED_ATTEMPTS = 5
        private const val KEY = "password_failed_attempts"
    }
}
