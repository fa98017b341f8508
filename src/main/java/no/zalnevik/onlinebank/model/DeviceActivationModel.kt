/*
 * Bundles a public key, identifier, app id and activation method, keeping the method only as its
 * enum constant name.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import no.zalnevik.onlinebank.activation.ActivationMethod

@Keep
class DeviceActivationModel(
        private val publicKey: String,
        private val identifier: String,
        activationMethod: ActivationMethod,
        private val appId: String
) {
    private val activationMethod = activationMethod.name
}
