// Stand-in for the device's Android keystore (the JCA provider named "AndroidKeyStore"), which Robolectric
// does not have: it takes the code's KeyGenParameterSpec / KeyPairGeneratorSpec, makes the keys with the
// JVM's own providers and keeps them in memory. On a device the real provider is there; here the tests'
// setup and the README's start call AndroidKeyStoreStandIn.install() before the app runs.
package keystore

import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object AndroidKeyStoreStandIn {
    private const val NAME = "AndroidKeyStore"

    // alias -> KeyStore.SecretKeyEntry or KeyStore.PrivateKeyEntry
    private val entries = ConcurrentHashMap<String, KeyStore.Entry>()

    /** Registers the provider with an empty keystore, as on a freshly installed device. */
    @JvmStatic
    fun install() {
        entries.clear()
        Security.removeProvider(NAME)
        Security.addProvider(object : Provider(NAME, "1.0", "in-memory stand-in for the Android keystore") {
            init {
                put("KeyStore.$NAME", Store::class.java.name)
                put("KeyGenerator.AES", AesKeys::class.java.name)
                put("KeyPairGenerator.EC", KeyPairs.Ec::class.java.name)
                put("KeyPairGenerator.RSA", KeyPairs.Rsa::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineGetEntry(alias: String, protection: KeyStore.ProtectionParameter?): KeyStore.Entry? = entries[alias]
        override fun engineGetKey(alias: String, password: CharArray?): Key? = when (val entry = entries[alias]) {
            is KeyStore.SecretKeyEntry -> entry.secretKey
            is KeyStore.PrivateKeyEntry -> entry.privateKey
            else -> null
        }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            (entries[alias] as? KeyStore.PrivateKeyEntry)?.certificateChain
        override fun engineGetCertificate(alias: String): Certificate? = engineGetCertificateChain(alias)?.first()
        /**
         * Always null here, while the Android keystore reports each entry's creation date.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases() = Collections.enumeration(entries.keys)
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * The Android keystore imports keys and certificates through setEntry, setKeyEntry and
         * setCertificateEntry, but this stub refuses every import.
         */
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
            throw KeyStoreException("keys are made by the keystore's generators")
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
            throw KeyStoreException("keys are made by the keystore's generators")
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) =
            throw KeyStoreException("keys are made by the keystore's generators")
    }

    class AesKeys : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("needs a KeyGenParameterSpec")
        }
        override fun engineInit(random: SecureRandom?) = engineInit(null, random)
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(null, random)

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised")
            val generator = KeyGenerator.getInstance("AES")
            // An unset size gives 256-bit keys here, while the Android keystore's AES generator
            // defaults to 128 bits.
            generator.init(if (spec.keySize > 0) spec.keySize else 256)
            // The result is a plain JVM key whose bytes can be read, whereas Android keystore keys
            // give no encoded form. Only the spec's alias and size are used, so its purposes,
            // modes and authentication rules are never enforced.
            return generator.generateKey().also { entries[spec.keystoreAlias] = KeyStore.SecretKeyEntry(it) }
        }
    }

    abstract class KeyPairs(private val algorithm: String, private var size: Int) : KeyPairGeneratorSpi() {
        private var alias: String? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw InvalidAlgorithmParameterException("needs a KeyGenParameterSpec or KeyPairGeneratorSpec")

        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val (alias, keySize) = when (params) {
                is KeyGenParameterSpec -> params.keystoreAlias to params.keySize
                is KeyPairGeneratorSpec -> params.keystoreAlias to params.keySize
                else -> throw InvalidAlgorithmParameterException("needs a KeyGenParameterSpec or KeyPairGeneratorSpec")
            }
            this.alias = alias
            if (keySize > 0) size = keySize
        }

        override fun generateKeyPair(): KeyPair {
            val alias = alias ?: throw IllegalStateException("not initialised")
            val generator = KeyPairGenerator.getInstance(algorithm)
            generator.initialize(size)
            return generator.generateKeyPair().also {
                entries[alias] = KeyStore.PrivateKeyEntry(it.private, arrayOf(PublicKeyCertificate(it.public)))
            }
        }

        class Ec : KeyPairs("EC", 256)
        class Rsa : KeyPairs("RSA", 2048)
    }

    /** What the keystore hands out beside a private key: a certificate that only carries the public key. */
    class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * The Android keystore hands out a self-signed X.509 certificate that verifies, but this
         * one never does.
         */
        override fun verify(key: PublicKey?) = throw SignatureException("the stand-in does not sign certificates")
        override fun verify(key: PublicKey?, sigProvider: String?) = verify(key)
        override fun toString() = "certificate for $key"
    }
}
