/*
 * Mutable pair of a payload string and a signature string, preserved by @Keep.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep

@Keep
class VerificationModel(var payload: String, var signature: String)
