/*
 * Lists the states a mobile payment token can be in.
 */
package no.zalnevik.onlinebank.googlepay

import androidx.annotation.Keep

@Keep
enum class MobilePaymentTokenStatus {
    ACTIVE,
    SUSPENDED,
    DEACTIVATED,
    INACTIVE,
    PENDING
}
