/*
 * Models one account or card transaction as Moshi reads it from JSON. Every field is nullable and
 * defaults to null, so a key missing from the JSON is left as null.
 */
package no.zalnevik.onlinebank.quickActions

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class Transaction (
        var sequenceNumber: Long? = null,
        var fromAccountNumber: String? = null,
        var toAccountNumber: String? = null,
        var dateBooked: Date? = null,
        var description: String? = null,
        var simplifiedDescription: String? = null,
        var amountlocalCurrency: BigDecimal? = null,
        var amountForeigncurrency: BigDecimal? = null,
        var transactionType: String? = null,
        var dateValued: Date? = null,
        var evryTransactionType: String? = null,
        var sign: String? = null
)
