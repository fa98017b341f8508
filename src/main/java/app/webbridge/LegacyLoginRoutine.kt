/*
 * Logs in on older Android versions without reading the login web view. It fetches a challenge
 * from the API, signs it with the client's private key and sends it with the stored user details.
 * A 302 answer closes the login client, and any other status or any exception logs out. Both
 * outcomes run on the main dispatcher.
 */
package app.webbridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

internal class LegacyLoginRoutine(private val client: LoginWebClient) {

    suspend fun run() {
        try {
            val challengeResponse = client.apiService.fetchBridgeLogin()

            // privateKey must already be set. A null key throws here, and the catch turns that
            // into a logout.
            val signedChallenge = client.keyHandler.sign(client.privateKey!!, challengeResponse)
            val loginResponse = client.apiService.login(
                ssn = client.userContext.ssn,
                challenge = challengeResponse,
                signedChallenge = signedChallenge,
                deviceIdentifier = client.userContext.identifier,
                authMethod = client.userContext.samState.backendName,
                isMobile = true,
            )

            if (loginResponse.raw().code == 302) {
                withContext(Dispatchers.Main) {
                    client.close()
                }
            } else {
                Logger2.error(loginResponse.raw().message)
                withContext(Dispatchers.Main) {
                    client.activity?.logout()
                }
            }
        } catch (e: Exception) {
            Logger2.error(e)
            withContext(Dispatchers.Main) {
                client.activity?.logout()
            }
        }
    }

}
