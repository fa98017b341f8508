/*
 * Stores and recovers strings encrypted with AES-CBC under a key derived from a user password,
 * keeping salt, IV and ciphertext as Base64 preference entries named after the caller's key. Only
 * the entry named "password_key" is tied to the PasswordRetryCounter. Decrypting it is refused
 * while the hard lock is active, a failed attempt is counted, and a success or a new encryption
 * resets the counter.
 */
package no.zalnevik.onlinebank.crypto

import android.content.Context
import android.util.Base64
import androidx.preference.PreferenceManager
import logging.Logger2
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class PasswordKeyHandler(context: Context, private val passwordRetryCounter: PasswordRetryCounter) {

    /**
     * PBKDF2 iteration count; changing it makes every stored value undecryptable, because
     * decryption derives the key anew with this count.
     */
    private val iterationCount: Int = 1234
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun decryptWithPassword(
        password: String,
        key: String?
    ): String {
        Logger2.trace("decrypt start")

        if (key == "password_key" && passwordRetryCounter.isHardLockActive()) {
            throw ActivationLockedException()
        }

        val salt = Base64.decode(prefs.getString("${key}_salt", null), Base64.NO_WRAP)
        val iv = Base64.decode(prefs.getString("${key}_iv", null), Base64.NO_WRAP)
        val ciphertext = Base64.decode(prefs.getString("${key}_data", null), Base64.NO_WRAP)

        val encryptionKey = keyFromPassword(password, salt)

        // A wrong password usually shows up as BadPaddingException, since the decrypted padding is
        // invalid; it is counted and then rethrown to the caller.
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, IvParameterSpec(iv))
            val result = cipher.doFinal(ciphertext)
            Logger2.trace("decrypt finish")
            if (key == "password_key") {
                passwordRetryCounter.reset()
            }
            String(result, Charsets.UTF_8)
        } catch (ex: BadPaddingException) {
            if (key == "password_key") {
                passwordRetryCounter.onFailedAttempt()
            }
            throw ex
        }
    }

    // The counterpart of decryptWithPassword: stores data under key (<key>_salt, <key>_iv, <key>_data),
    // encrypted with a key derived from the password. A new PIN key lifts the lock of the retry counter.
    fun encryptWithPassword(password: String, key: String, data: String) {
        // A new 32-byte salt for each encryption, so the same password gives a different key for
        // each stored value.
        val salt = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // No IV is supplied, so the cipher picks a random one, which is stored from cipher.iv
        // below.
        cipher.init(Cipher.ENCRYPT_MODE, keyFromPassword(password, salt))
        val ciphertext = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        prefs.edit()
            .putString("${key}_salt", Base64.encodeToString(salt, Base64.NO_WRAP))
            .putString("${key}_iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
            .putString("${key}_data", Base64.encodeToString(ciphertext, Base64.NO_WRAP))
            .apply()
        if (key == "password_key") {
            passwordRetryCounter.reset()
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1 stretched to 256 bits gives an AES-256 key; both methods must derive
     * it in the same way.
     */
    private fun keyFromPassword(password: String, salt: ByteArray): SecretKeySpec {
        val keySpec =
            PBEKeySpec(password.toCharArray(), salt, iterationCount, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val keyBytes = factory.generateSecret(keySpec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }
}
