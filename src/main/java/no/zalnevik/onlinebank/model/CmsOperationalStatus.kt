package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The operational status message from the CMS; only "description" is read.
 */
@Keep
@JsonClass(generateAdapter = true)
class CmsOperationalStatus {
    var description: String? = null
}
