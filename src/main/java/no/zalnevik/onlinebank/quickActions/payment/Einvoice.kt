/*
 * Describes one e-invoice: a required payee account, amount and due date, plus optional
 * source-account and status strings. Moshi generates its adapter.
 */
package no.zalnevik.onlinebank.quickActions.payment

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import java.math.BigDecimal
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class Einvoice(
    val id: String,
    val providerId: String,
    val customerRef: String? = null,
    var sourceId: String?,
    val amount: BigDecimal,
    var dueDate: Date,
    val targetAccountNumber: String,
    val targetAccountOwner: String,
    val cidNumber: String = "",
    val fromAccountNumber: String? = null,
    val fromAccountAlias: String? = null,
    val status: String? = null,
    val einvoiceDocType: String? = null,
    val type: String? = null,
    // set by the approval screen, which makes the e-invoice from a push message's extras; not sent
    val alias: String? = null,
    val message: String? = null,
    val date: Long = dueDate.time,
    val role: String? = null
)
