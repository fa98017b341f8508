/*
 * Serializable JSON record: required promiseId and action, nullable payload, mutable userChallenge
 * defaulting to null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class BridgeModel(val promiseId: String,
        val action: String,
        val payload: String?,
        var userChallenge: String? = null
) :
    Serializable
