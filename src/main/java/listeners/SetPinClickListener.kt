/*
 * Handles the set-PIN button. It compares the two PIN fields, then runs the activation in a
 * coroutine tied to the fragment's lifecycle. activate creates a P-256 EC key pair and sends both
 * public keys to the server. Only after the server answers does it store the PIN-encrypted private
 * key, the PIN length and the activation version. Success restarts at LaunchActivity; any
 * exception re-enables the button and shows a generic error.
 */
package listeners

import android.content.Intent
import android.util.Base64
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.ApiService
import api.PreferenceStore
import handlers.SetPinArgs
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import kotlinx.coroutines.launch
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.activation.DeviceActivation
import no.zalnevik.onlinebank.activation.SetPinFragment
import no.zalnevik.onlinebank.crypto.DeviceKeyHandler
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler

/** The set-PIN button: two equal PINs activate the device, then the app starts over as an activated device. */
class SetPinClickListener(private val fragment: SetPinFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null binding means the fragment's view is gone, so the click is ignored.
        val binding = fragment.binding ?: return
        val pin = binding.pin1.text.toString()
        // When the two fields differ it stops here, and nothing is sent to the server.
        if (pin != binding.pin2.text.toString()) {
            SetPinFragment.showPinError(fragment, fragment.getString(R.string.pins_differ))
            fragment.updateBoxBackgrounds()
            return
        }
        // The button is disabled so a second tap can't start another activation while one runs;
        // only a failure turns it back on.
        binding.setPinButton.isEnabled = false
        val deviceActivation = SetPinArgs.fromBundle(fragment.requireArguments()).deviceActivation
        // lifecycleScope cancels the activation if the fragment is destroyed first.
        fragment.lifecycleScope.launch {
            try {
                activate(fragment.apiService, fragment.userContextEnvironment, fragment.deviceKeyHandler,
                    fragment.passwordKeyHandler, deviceActivation, pin)
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, LaunchActivity::class.java))
                // Finishing keeps the PIN screen off the back stack after activation.
                activity.finish()
            } catch (e: Exception) {
                Logger2.error(e)
                binding.setPinButton.isEnabled = true
                SetPinFragment.showPinError(fragment, fragment.getString(R.string.generic_error))
                fragment.updateBoxBackgrounds()
            }
        }
    }

    companion object {
        /**
         * Activates the validated [activation] with the server: registers the device signing key (publicKey) and the
         * public half of a new PIN key (publicKeyExtension), then keeps the PIN key's private half encrypted with the
         * PIN ("password_key"), the PIN's length and activation version 2.
         */
        suspend fun activate(
            apiService: ApiService, store: PreferenceStore, deviceKeys: DeviceKeyHandler,
            passwordKeyHandler: PasswordKeyHandler, activation: DeviceActivation, pin: String
        ): DeviceActivation {
            // A new key pair is made for every activation; secp256r1 is the P-256 curve.
            val pinKey = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
                .generateKeyPair()
            // Both public keys are sent as Base64 without line breaks; the device key comes from
            // the pair's second element.
            val activated = apiService.activateDevice(activation.copy(
                publicKey = Base64.encodeToString(deviceKeys.loadOrCreateKeyPair().second.encoded, Base64.NO_WRAP),
                publicKeyExtension = Base64.encodeToString(pinKey.public.encoded, Base64.NO_WRAP),
                notificationToken = store.notificationToken
            ))
            // Local state is written only after activateDevice returns. If the server call throws,
            // no PIN key, PIN length or activation version is stored.
            passwordKeyHandler.encryptWithPassword(pin, "password_key",
                Base64.encodeToString(pinKey.private.encoded, Base64.NO_WRAP))
            // The PIN's length is stored, so a 4-digit PIN stores 4.
            store.prefs.edit().putInt("pin_length", pin.length).apply()
            store.setActivationVersion(true)
            return activated
        }
    }
}
