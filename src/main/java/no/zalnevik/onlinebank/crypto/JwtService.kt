/*
 * Builds the Bearer header for API calls from a short-lived JWT signed with the device's EC
 * private key, with the stored identifier as its subject; it also acts as a Provider of
 * PasswordKeyHandler. The first constructor serves the token path and the second serves get(),
 * because each path casts the two dependencies to different types.
 */
package no.zalnevik.onlinebank.crypto

import android.content.Context
import javax.inject.Provider
import api.PreferenceStore
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.util.Date

class JwtService : Provider<PasswordKeyHandler> {

    // The DeviceKeyHandler, or the context provider that get() reads from
    val primaryDependency: Any?

    // The PreferenceStore, or the retry counter provider that get() reads from
    val secondaryDependency: Any?

    constructor(deviceKeyHandler: DeviceKeyHandler?, userContextEnvironment: PreferenceStore) {
        primaryDependency = deviceKeyHandler
        secondaryDependency = userContextEnvironment
    }

    constructor(contextProvider: Provider<*>?, retryCounterProvider: Provider<*>?) {
        primaryDependency = contextProvider
        secondaryDependency = retryCounterProvider
    }

    fun createAuthorizationHeader(): String = "Bearer ${createToken()}"

    // The Authorization header value that the API calls take
    val token: String get() = createAuthorizationHeader()

    fun createToken(): String {
        // Both casts require the first constructor; an instance built with providers throws
        // ClassCastException here.
        val identifier = (secondaryDependency as PreferenceStore).identifier
        val privateKey = (primaryDependency as DeviceKeyHandler).loadOrCreateKeyPair().first

        val nowDate = Date()
        // 5 * 100000 ms is 500 seconds, so a token expires 8 minutes 20 seconds after it is
        // issued.
        val expirationDate = Date(Date().time + 5 * 100000)

        val builder = Jwts.builder()
            .setIssuer("ssf_mobile")
            .setSubject(identifier)
            .setIssuedAt(nowDate)
            .setNotBefore(nowDate)
            .setExpiration(expirationDate)
            .signWith(privateKey, SignatureAlgorithm.ES256)
            .apply {
                claim("signing_source", "device_activation")
            }

        return builder.compact()
    }

    override fun get(): PasswordKeyHandler {

        // Each call fetches fresh values from both providers and builds a new PasswordKeyHandler.
        val context = (primaryDependency as Provider<*>).get() as Context
        val passwordRetryCounter = (secondaryDependency as Provider<*>).get() as PasswordRetryCounter

        return PasswordKeyHandler(context, passwordRetryCounter)
    }
}
