package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class CidValidation
{
    var length = 0
    var validation: Validation? = null
}
