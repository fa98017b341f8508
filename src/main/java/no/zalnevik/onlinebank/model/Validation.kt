/*
 * Four named validation kinds, which @Keep preserves during code shrinking.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep

@Keep
enum class Validation {
    NONE, MOD_10, MOD_11, NUMERIC
}
