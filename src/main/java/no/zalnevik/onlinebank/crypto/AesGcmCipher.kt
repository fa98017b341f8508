/*
 * Encrypts and decrypts text with AES-GCM under a single secret key held in the Android Keystore,
 * exchanging ciphertext as Base64. Each encryption lets the cipher pick a fresh IV and saves it in
 * the preferences, under "iv" for encrypt or under the caller's name for encryptStored. The
 * matching decrypt reads the IV back from the same place, so it can only open the value most
 * recently encrypted under that name. Every operation first calls loadOrCreateKey, which creates
 * the key through generateKey on first use.
 */
package no.zalnevik.onlinebank.crypto

import android.annotation.TargetApi
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class AesGcmCipher constructor(private val preferences: SharedPreferences) : TextCipher {

    /**
     * No padding, because GCM needs none and the key is created for GCM with no padding, which the
     * Keystore enforces when the cipher is initialised.
     */
    private val transformation: String = "AES/GCM/NoPadding"

    override fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(transformation)
        val key = loadOrCreateKey()

        // No IV is passed, so the provider generates a random one, which the next line reads back
        // from cipher.iv.
        cipher?.init(Cipher.ENCRYPT_MODE, key)
        val iv = Base64.encodeToString(cipher?.iv, Base64.DEFAULT)

        preferences.edit().putString("iv", iv).apply()
        val result: ByteArray? = cipher?.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))
        return Base64.encodeToString(result, Base64.DEFAULT)
    }

    override fun decrypt(data: String): String {
        val cipher: Cipher = Cipher.getInstance(transformation)
        val key = loadOrCreateKey()
        val iv = Base64.decode(preferences.getString("iv", ""), Base64.DEFAULT)
        // 128 is the authentication tag length in bits; doFinal checks the tag and throws if the
        // data, key or IV do not match.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))

        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }

    override fun encryptStored(plainText: String, key: String): String {
        val cipher = Cipher.getInstance(transformation)
        val encryptionKey = loadOrCreateKey()

        cipher?.init(Cipher.ENCRYPT_MODE, encryptionKey)
        val iv = Base64.encodeToString(cipher?.iv, Base64.DEFAULT)
        preferences.edit().putString(key, iv).apply()
        val result: ByteArray? = cipher?.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))

        return Base64.encodeToString(result, Base64.DEFAULT)
    }

    override fun decryptStored(data: String, key: String): String {
        val cipher: Cipher = Cipher.getInstance(transformation)
        val decryptionKey = loadOrCreateKey()
        val iv = Base64.decode(preferences.getString(key, ""), Base64.DEFAULT)
        cipher.init(Cipher.DECRYPT_MODE, decryptionKey, GCMParameterSpec(128, iv))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }

    /**
     * Needs API 23. Creates the AES key under the alias that loadOrCreateKey looks up, usable only
     * with GCM and no padding.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun generateKey(): SecretKey? {
        val keyGenerator: KeyGenerator? =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            "no.zalnevik.encryption",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).run {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            build()
        }
        keyGenerator?.init(parameterSpec)
        return keyGenerator?.generateKey()
    }

    fun loadOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // load(null) must run before the Android Keystore can be queried.
        keyStore.load(null)

        try {
            val entry: KeyStore.Entry? = keyStore.getEntry("no.zalnevik.encryption", null)

            var secretKeyEntry: KeyStore.SecretKeyEntry? =
                null

            if (entry is KeyStore.SecretKeyEntry) {
                secretKeyEntry = entry
            }

            return if (secretKeyEntry == null) {
                generateKey() ?: error("something wrong with the keystore")
            } else {
                secretKeyEntry.secretKey
            }
        } catch (ex: NullPointerException) {
            val key = generateKey()
            return key ?: error("something wrong with the keystore")
        }
    }
}
