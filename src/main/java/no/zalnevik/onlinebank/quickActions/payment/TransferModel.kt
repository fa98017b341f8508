/*
 * Mutable transfer data mapped to JSON by Moshi. Omitted keys default to the current Date, an
 * empty statementText and paymentType TRANSFER.
 */
package no.zalnevik.onlinebank.quickActions.payment

import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

import java.math.BigDecimal
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class TransferModel(
    var executionDateTime: Date = Date(),
    var targetAccountNumber: String?,
    var amount: BigDecimal?,
    var statementText: String? = "",
    var paymentType: String? = "TRANSFER",
    var sourceId: String?,
)
