/*
 * Pairs a required transactions list with an optional queryParamNext that defaults to null.
 */
package no.zalnevik.onlinebank.quickActions

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TransactionPage(var transactions: List<Transaction>,
                           var queryParamNext: String? = null)
