/*
 * Mutable, Java-serializable holder pairing a length, starting at zero, with an optional
 * Validation.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
class CidValidation : Serializable
{
    var length = 0
    var validation: Validation? = null
}
