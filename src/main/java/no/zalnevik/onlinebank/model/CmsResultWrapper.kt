/*
 * A generic envelope holding a result of type T together with its ms and query values, all
 * nullable.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class CmsResultWrapper<T> {
    var ms: Int? = null
    var result: T? = null
    var query: String? = null
}
