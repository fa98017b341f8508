/*
 * Pairs a payment id with an e-invoice id; both are nullable and mutable.
 */
package no.zalnevik.onlinebank.quickActions.payment

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EinvoicePaymentResponse(
    var paymentId: String?,
    var einvoiceId: String?
)
