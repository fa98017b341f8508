/*
 * Encrypts text with the public key and decrypts with the private key of an RSA pair kept in the
 * Android Keystore, using PKCS#1 v1.5 padding and Base64. The Stored variants ignore their name
 * and delegate, since RSA needs no per-value IV. Construction starts loadKeyPairEntry on a
 * background scheduler, which creates the pair ahead of first use when none exists.
 * loadKeyPairEntry is synchronized, so that background run and a concurrent call on the same
 * instance do not both generate a pair.
 */
package no.zalnevik.onlinebank.crypto

import android.app.Application
import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class RsaCipher(private val context: Context) : TextCipher {

    /**
     * PKCS#1 v1.5 padding limits a plaintext to the key size in bytes minus 11, so longer UTF-8
     * strings make doFinal throw.
     */
    private val transformation: String = "RSA/ECB/PKCS1Padding"

    override fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(transformation)
        val entry = loadKeyPairEntry()
        val certificate = entry.certificate
        val publicKey = certificate.publicKey
        cipher?.init(Cipher.ENCRYPT_MODE, publicKey)
        val result = cipher?.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))
        return Base64.encodeToString(result, Base64.DEFAULT)
    }

    override fun decryptStored(data: String, key: String): String = decrypt(data)

    override fun decrypt(data: String): String {
        val cipher: Cipher = Cipher.getInstance(transformation)
        val entry = loadKeyPairEntry()
        cipher.init(Cipher.DECRYPT_MODE, entry.privateKey)
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }

    override fun encryptStored(plainText: String, key: String): String = encrypt(plainText)

    init {
        // Throws IllegalArgumentException for any context other than the Application;
        // generateKeyPair also uses this context.
        require(context is Application) { "use application context" }
        // Loads the key pair, generating it only when there is none, on a background scheduler and logs any failure
        Completable.fromCallable { loadKeyPairEntry() }.subscribeOn(Schedulers.computation()).subscribe(LoggingObserver())
    }

    /**
     * Uses KeyPairGeneratorSpec with a self-signed certificate valid for 100 years; the pair is
     * stored under the alias that loadKeyPairEntry reads.
     */
    fun generateKeyPair(): KeyPair? {
        Logger2.debug("generateKeys")
        val start = GregorianCalendar()
        val end = GregorianCalendar()
        end.add(Calendar.YEAR, 100)
        val builder = KeyPairGeneratorSpec.Builder(context)
            .setAlias("no.zalnevik.encryption")
            .setSubject(X500Principal("CN=no.zalnevik.encryption"))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(start.time)
            .setEndDate(end.time)
            .setKeyType("RSA")
        val kpg = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA,
            "AndroidKeyStore"
        )
        kpg.initialize(builder.build())
        return kpg.generateKeyPair()
    }

    @Synchronized
    fun loadKeyPairEntry(): KeyStore.PrivateKeyEntry {
        Logger2.debug("loadKeys")
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        try {
            val entry: KeyStore.Entry? = keyStore.getEntry("no.zalnevik.encryption", null)

            // Any entry that is not a PrivateKeyEntry leads to generating a pair under this alias.
            // That includes no entry at all, or a secret key such as the one AesGcmCipher keeps
            // under the same alias.
            return if (entry !is KeyStore.PrivateKeyEntry) {
                generateKeyPair() ?: error("something wrong with the keystore")
                keyStore.getEntry("no.zalnevik.encryption", null) as KeyStore.PrivateKeyEntry
            } else {
                entry
            }
        } catch (ex: NullPointerException) {
            // A NullPointerException during the lookup is treated as a missing pair.
            generateKeyPair() ?: error("something wrong with the keystore")
            val entry: KeyStore.Entry? = keyStore.getEntry("no.zalnevik.encryption", null)
            return entry as KeyStore.PrivateKeyEntry
        }
    }

    /**
     * Receives the outcome of the background load started in init; only errors are acted on, by
     * logging them.
     */
    class LoggingObserver : CompletableObserver {

        override fun onSubscribe(d: Disposable) {}

        override fun onComplete() {}

        override fun onError(ex: Throwable) {
            Logger2.error(ex)
        }

    }
}
