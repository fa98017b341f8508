/*
 * Lists whether a cid is REQUIRED, NOT_ALLOWED or OPTIONAL.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep

@Keep
enum class CidRequired {
    REQUIRED, NOT_ALLOWED, OPTIONAL
}
