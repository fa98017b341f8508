/*
 * A mutable currency rate entry: code, name, rate from NOK as a BigDecimal and last update time,
 * all nullable and initially null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
class CurrencyRateModel {
    var currencyCode: String? = null
    var currencyName: String? = null
    var exchangeRateFromNok: BigDecimal? = null
    var lastUpdated: Date? = null
}
