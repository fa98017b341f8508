/*
 * Turns Base64 PKCS#8 text into an EC private key and signs UTF-8 text with SHA256withECDSA,
 * returning the signature as unwrapped Base64. For null or blank data, sign returns an empty
 * string without signing, so callers get no signature rather than an error.
 */
package no.zalnevik.onlinebank.crypto

import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

class EphemeralKeyHandler {

    fun parsePrivateKey(privateKey: String): PrivateKey {
        val keyBytes = Base64.decode(privateKey, Base64.NO_WRAP)
        val keyFactory = KeyFactory.getInstance("EC")
        val encodedKeySpec = PKCS8EncodedKeySpec(keyBytes)
        return keyFactory.generatePrivate(encodedKeySpec)
    }

    fun sign(privateKey: PrivateKey, data: String?): String {

        if (data.isNullOrBlank()) return ""

        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(data.toByteArray(Charset.forName("UTF8")))
        return Base64.encodeToString(
            signature.sign(),
            Base64.NO_WRAP
        )
    }
}
