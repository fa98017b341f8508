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
    val customerRef: String?,
    var sourceId: String?,
    val amount: BigDecimal,
    var dueDate: Date,
    val targetAccountNumber: String,
    val targetAccountOwner: String,
    val cidNumber: String,
    val fromAccountNumber: String?,
    val fromAccountAlias: String?,
    val status: String?,
    val einvoiceDocType: String?,
    val type: String?
)
