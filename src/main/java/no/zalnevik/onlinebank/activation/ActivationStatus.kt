package no.zalnevik.onlinebank.activation

import androidx.annotation.Keep

/**
 * The state of a device's activation as the server reports it; any state but ACTIVE locks the device out.
 */
@Keep
enum class ActivationStatus {
    ACTIVE,
    PENDING,
    DEACTIVATED
}
