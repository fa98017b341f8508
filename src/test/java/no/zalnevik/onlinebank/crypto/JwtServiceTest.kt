/*
 * Checks the device signing key and the ciphers against standard verifiers. A JWT from JwtService
 * has to parse with the device key pair's public key and carry the stored identifier as its
 * subject, and swapping its claims has to break the signature. With SDK_INT forced to 22, the
 * device key's Base64 signature has to verify as SHA256withECDSA. An RsaCipher created again has
 * to decrypt what an earlier instance encrypted. Each test restores any global state it changes in
 * a finally block.
 */
package no.zalnevik.onlinebank.crypto

import android.os.Build
import androidx.preference.PreferenceManager
import api.PreferenceStore
import io.jsonwebtoken.Jwts
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.jsonwebtoken.security.SignatureException
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.security.Signature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class JwtServiceTest {

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun tokenVerifiesWithTheDevicePublicKeyAndATamperedOneDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        // The preference store encrypts its values with AesGcmCipher over the default shared
        // preferences, and JwtService reads the identifier from it.
        val store = PreferenceStore(app, AesGcmCipher(PreferenceManager.getDefaultSharedPreferences(app)))
        store.identifier = "device-1"
        val deviceKeys = DeviceKeyHandler(app)

        val jwt = JwtService(deviceKeys, store).createToken()

        // The second member of the pair is the public key, so only a token signed by the device's
        // private key parses.
        val parser = Jwts.parserBuilder().setSigningKey(deviceKeys.loadOrCreateKeyPair().second).build()
        assertEquals("device-1", parser.parseClaimsJws(jwt).body.subject)
        // A compact JWS has three parts separated by dots: header, claims and signature.
        val (header, _, signature) = jwt.split(".")
        // New claims are encoded as unpadded base64url, the same form the real parts use, so
        // parsing reaches the signature check and fails there rather than failing on format.
        val otherClaims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"device-2"}""".toByteArray())
        assertThrows(SignatureException::class.java) { parser.parseClaimsJws("$header.$otherClaims.$signature") }
    }

    @Test
    fun deviceKeyBelowApi23SignsAsTheServerChecks() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is changed by reflection so that DeviceKeyHandler takes its branch for API
        // levels below 23.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        try {
            val deviceKeys = DeviceKeyHandler(RuntimeEnvironment.getApplication())
            val signature = deviceKeys.sign("challenge")
            // The signature is checked with a plain JCA verifier, independent of the app's code,
            // as the test name says the server checks it.
            val verifier = Signature.getInstance("SHA256withECDSA")
            verifier.initVerify(deviceKeys.loadOrCreateKeyPair().second)
            verifier.update("challenge".toByteArray())
            // sign returns the signature in standard Base64, so it is decoded before verifying.
            assertTrue(verifier.verify(Base64.getDecoder().decode(signature)))
        } finally {
            // The real SDK level is put back even when verification fails, because the field is
            // shared by the whole test process.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun rsaCipherMadeAgainAtTheNextStartStillDecrypts() {
        val app = RuntimeEnvironment.getApplication()
        // Any work on the computation scheduler runs on the test thread instead, so encrypt and
        // decrypt finish before they return.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        try {
            val stored = RsaCipher(app).encrypt("db key")
            // A second RsaCipher is created for decrypting, so the stored text can only be read
            // with the key kept from the first one.
            assertEquals("db key", RsaCipher(app).decrypt(stored))
        } finally {
            // reset() removes the scheduler override so later tests get the normal schedulers.
            RxJavaPlugins.reset()
        }
    }
}
