/*
 * Checks the PIN-protected key storage and its lockout after wrong PINs. storedPinKey builds the
 * handler from its providers, as the existing comment says, and stores SECRET under KEY encrypted
 * with PIN. One test shows that only PIN decrypts SECRET. The other counts failed decryptions
 * against MAX_FAILED_ATTEMPTS: a correct PIN below the limit resets the count, and reaching the
 * limit makes even the correct PIN throw ActivationLockedException.
 */
package no.zalnevik.onlinebank.crypto

import androidx.preference.PreferenceManager
import no.zalnevik.onlinebank.crypto.PasswordRetryCounter.Companion.MAX_FAILED_ATTEMPTS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.BadPaddingException
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class PasswordKeyHandlerTest {

    // Made as the component makes it: JwtService and DeviceKeyHandler double as its providers
    private fun storedPinKey(): PasswordKeyHandler {
        val app = RuntimeEnvironment.getApplication()
        // This provider reads the default shared preferences, so the handler keeps its state there
        // between calls.
        val retryCounter = DeviceKeyHandler(Provider { PreferenceManager.getDefaultSharedPreferences(app) }, 1)
        // The handler that is returned already holds SECRET under KEY, so each test starts with
        // one stored entry.
        return JwtService(Provider { app }, retryCounter).get()
            .also { it.encryptWithPassword(PIN, KEY, SECRET) }
    }

    @Test
    fun pinKeyOpensWithItsPinOnly() {
        val keys = storedPinKey()
        assertEquals(SECRET, keys.decryptWithPassword(PIN, KEY))
        // A wrong PIN either throws or gives back something other than SECRET, and runCatching
        // turns a throw into null so both cases pass.
        assertNotEquals(SECRET, runCatching { keys.decryptWithPassword("4321", KEY) }.getOrNull())
    }

    @Test
    fun retryCounterLocksThePinKeyAfterTooManyWrongPins() {
        val keys = storedPinKey()
        // A wrong key decrypts to a valid padding about once in 256: take a wrong PIN that fails (one failure)
        val wrongPin = (0..99).map { "%04d".format(it) }
            .first { runCatching { keys.decryptWithPassword(it, KEY) }.exceptionOrNull() is BadPaddingException }
        // Each call expects BadPaddingException, so none of these failures may already be reported
        // as a lock.
        fun fail(times: Int) = repeat(times) {
            assertThrows(BadPaddingException::class.java) { keys.decryptWithPassword(wrongPin, KEY) }
        }

        // Together with the failure from choosing wrongPin, this makes MAX_FAILED_ATTEMPTS − 1
        // failures, one short of the limit.
        fail(MAX_FAILED_ATTEMPTS - 2)
        assertEquals(SECRET, keys.decryptWithPassword(PIN, KEY)) // not locked yet; the count starts again
        // After the reset these MAX_FAILED_ATTEMPTS failures still throw BadPaddingException, so
        // the lock appears only on the next call.
        fail(MAX_FAILED_ATTEMPTS)
        // Once locked, the handler refuses even the right PIN.
        assertThrows(ActivationLockedException::class.java) { keys.decryptWithPassword(PIN, KEY) }
    }

    private companion object {
        const val PIN = "1234"
        const val KEY = "password_key"
        const val SECRET = "ephemeral private key"
    }
}
