package no.zalnevik.onlinebank.crypto

import androidx.preference.PreferenceManager
import api.PreferenceStore
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.SignatureException
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class JwtServiceTest {

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun tokenVerifiesWithTheDevicePublicKeyAndATamperedOneDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(app, AesGcmCipher(PreferenceManager.getDefaultSharedPreferences(app)))
        store.identifier = "device-1"
        val deviceKeys = DeviceKeyHandler(app)

        val jwt = JwtService(deviceKeys, store).createToken()

        val parser = Jwts.parserBuilder().setSigningKey(deviceKeys.loadOrCreateKeyPair().second).build()
        assertEquals("device-1", parser.parseClaimsJws(jwt).body.subject)
        val (header, _, signature) = jwt.split(".")
        val otherClaims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"device-2"}""".toByteArray())
        assertThrows(SignatureException::class.java) { parser.parseClaimsJws("$header.$otherClaims.$signature") }
    }
}
