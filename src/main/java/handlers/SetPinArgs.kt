/*
 * Reads the set-PIN screen's activation argument from a navigation bundle.
 */
package handlers

import android.os.Bundle
import androidx.navigation.NavArgs
import no.zalnevik.onlinebank.activation.DeviceActivation

/** SetPinFragment's navigation arguments: the validated "deviceActivation". */
class SetPinArgs(val deviceActivation: DeviceActivation) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetPinArgs {
            // The app's class loader lets getParcelable rebuild DeviceActivation; a missing value
            // throws IllegalArgumentException.
            bundle.classLoader = SetPinArgs::class.java.classLoader
            return SetPinArgs(requireNotNull(bundle.getParcelable<DeviceActivation>("deviceActivation")) {
                "Argument \"deviceActivation\" is missing"
            })
        }
    }
}
