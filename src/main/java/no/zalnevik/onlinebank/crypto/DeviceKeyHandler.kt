/*
 * Manages the EC signing key pair stored in the Android Keystore under "DEVICE_SIGNING" and signs
 * text with its private key; it also serves as a Provider that builds a BiometricKeyHandler or a
 * PasswordRetryCounter. The Context constructor supplies what generateKeyPair needs below API 23,
 * while the Provider constructor supplies what get() reads, so each instance suits one of the two
 * roles. loadOrCreateKeyPair generates the pair on first use and returns the keys as read back
 * from the keystore.
 */
package no.zalnevik.onlinebank.crypto

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import java.util.GregorianCalendar
import javax.inject.Provider
import javax.security.auth.x500.X500Principal

class DeviceKeyHandler : Provider<Any> {

    // Selects what get() provides: 0 a BiometricKeyHandler, any other value a PasswordRetryCounter
    val factoryType: Int

    // The application context, or the provider that get() reads from
    val dependency: Any?

    constructor(context: Context) {
        factoryType = 2
        dependency = context
        // Runs after the fields are set and throws IllegalArgumentException for any context that
        // is not the Application.
        require(context is Application) { "use application context" }
    }

    constructor(dependency: Provider<*>?, factoryType: Int) {
        this.factoryType = factoryType
        this.dependency = dependency
    }

    fun generateKeyPair(): KeyPair? {
        // From API 23 the pair is described with KeyGenParameterSpec for signing with SHA-256;
        // older versions use KeyPairGeneratorSpec, which needs the context and a self-signed
        // certificate valid from now for 100 years.
        val keyPairGenerator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val kpg: KeyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            )
            val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                "DEVICE_SIGNING",
                KeyProperties.PURPOSE_SIGN
            ).run {
                setDigests(KeyProperties.DIGEST_SHA256)
                build()
            }
            kpg.initialize(parameterSpec)
            kpg

        } else {
            val start = GregorianCalendar()
            val end = GregorianCalendar()
            end.add(Calendar.YEAR, 100)
            val builder =
                KeyPairGeneratorSpec.Builder(dependency as Context)
                    .setAlias("DEVICE_SIGNING")
                    .setSubject(X500Principal("CN=DEVICE_SIGNING"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                    .setKeyType("EC")
            val kpg: KeyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            )
            kpg.initialize(builder.build())
            kpg
        }

        // The generated pair is also stored in the keystore under the alias, which is where
        // loadOrCreateKeyPair reads it back from.
        return keyPairGenerator.generateKeyPair()
    }

    fun loadOrCreateKeyPair(): Pair<PrivateKey, PublicKey> {

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        try {

            // getKey yields null when the alias is absent, and the nullable cast lets that case
            // fall into the generating branch.
            val privateKey = keyStore.getKey("DEVICE_SIGNING", null) as PrivateKey?
            val publicKey = keyStore.getCertificate("DEVICE_SIGNING")?.publicKey

            return if (privateKey == null) {
                generateKeyPair() ?: error("something wrong with the keystore")
                val newPrivateKey = keyStore.getKey("DEVICE_SIGNING", null) as PrivateKey
                val newPublicKey = keyStore.getCertificate("DEVICE_SIGNING").publicKey
                Pair(newPrivateKey, newPublicKey)
            } else {
                // If a private key exists without a certificate, the !! throws
                // NullPointerException, and the catch below handles it by generating a new pair.
                Pair(privateKey, publicKey!!)
            }

        } catch (ex: NullPointerException) {
            generateKeyPair() ?: error("something wrong with the keystore")
            val newPrivateKey = keyStore.getKey("DEVICE_SIGNING", null) as PrivateKey
            val newPublicKey = keyStore.getCertificate("DEVICE_SIGNING").publicKey
            return Pair(newPrivateKey, newPublicKey)
        }
    }

    // Signs with the device key (SHA256withECDSA, Base64), as the server checks with the registered public key
    fun sign(data: String?): String = EphemeralKeyHandler().sign(loadOrCreateKeyPair().first, data)

    /**
     * Here dependency must be a Provider, as set by the second constructor; each call builds a new
     * instance.
     */
    override fun get(): Any {
        return when (factoryType) {
            0 -> BiometricKeyHandler((dependency as Provider<*>).get() as Context)
            else -> PasswordRetryCounter((dependency as Provider<*>).get() as SharedPreferences)
        }
    }
}
