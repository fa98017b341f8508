/*
 * Keeps an AES/GCM key in the Android Keystore that requires user authentication, and stores text
 * encrypted with it in default SharedPreferences. To encrypt, a caller gets a cipher from
 * createEncryptCipher and then calls encryptAndStore, which saves the IV and ciphertext under
 * tag-prefixed keys. Decryption pairs createDecryptCipher with decryptString and needs the same
 * tag.
 */
package no.zalnevik.onlinebank.crypto

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.preference.PreferenceManager
import logging.Logger2
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class BiometricKeyHandler(context: Context) {

    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @TargetApi(Build.VERSION_CODES.M)
    fun createDecryptCipher(tag: String = "bio_password"): Cipher {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // false means a missing key throws instead of being created.
        val secretKey = createOrRetrieveKey(false)
        val ivStr = preferences.getString("${tag}_iv", "")
        // GCM decryption needs the IV that encryptAndStore saved under "<tag>_iv". The 128 is the
        // authentication tag length in bits.
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(128, Base64.decode(ivStr, Base64.DEFAULT))
        )
        return cipher
    }

    fun decryptString(keyAlias: String, cipher: Cipher): String? {
        // Reads "<keyAlias>_data", Base64-decodes it and decrypts it. doFinal also checks the GCM
        // tag and throws if it doesn't match.
        val bytes =
            cipher.doFinal(Base64.decode(preferences.getString("${keyAlias}_data", null), Base64.DEFAULT))
        return String(bytes, Charsets.UTF_8)
    }

    fun deleteBiometricKey() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // Failures are logged, not rethrown.
            keyStore.deleteEntry(KEY_ALIAS_BIOMETRIC)
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun createBiometricKey(): SecretKey? {
        val keygen = KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // Because user authentication is required, each cipher made from this key must be
        // authorised before it can be used.
        val keySpec = KeyGenParameterSpec
            .Builder(
                KEY_ALIAS_BIOMETRIC,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(true)
            .build()

        keygen.init(keySpec)
        return keygen.generateKey()
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun createEncryptCipher(): Cipher? {
        val secretKey = createOrRetrieveKey(true)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Initialising for encryption without parameters lets the provider pick a fresh IV, which
        // is read back later through cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun createOrRetrieveKey(promptEnroll: Boolean): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return try {
            val entry = keyStore.getEntry(KEY_ALIAS_BIOMETRIC, null) as KeyStore.SecretKeyEntry?
            if (entry == null && promptEnroll && createBiometricKey() == null) {
                throw IllegalStateException("something wrong with the keystore")
            }
            // A missing entry ends up in the NullPointerException branch below
            entry!!.secretKey
        } catch (e: NullPointerException) {
            // When enrolment is allowed, the catch branch returns a newly generated key. Without
            // it, a missing key becomes an IllegalStateException.
            if (!promptEnroll) {
                throw IllegalStateException("couldn't find keystore")
            } else {
                createBiometricKey() ?: throw IllegalStateException("something wrong with the keystore")
            }
        }
    }

    fun encryptAndStore(plainText: String, keyAlias: String, cipher: Cipher) {
        // The IV is saved before doFinal. Both writes use apply(), which commits asynchronously.
        val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        Logger2.debug("iv $iv")
        val ivEditor = preferences.edit()
        ivEditor.putString("${keyAlias}_iv", iv)
        ivEditor.apply()
        val bytes = cipher.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))
        val dataEditor = preferences.edit()
        dataEditor.putString("${keyAlias}_data", Base64.encodeToString(bytes, Base64.DEFAULT))
        dataEditor.apply()
    }

    companion object {
        private const val KEY_ALIAS_BIOMETRIC = "KEY_ALIAS_BIOMETRIC"
    }
}
