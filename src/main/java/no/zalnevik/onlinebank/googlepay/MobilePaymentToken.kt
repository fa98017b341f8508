/*
 * Holds one mobile payment token record as read from or written to JSON. tokenId, cardId and
 * cardIdVersionNumber must always be given, while every other property defaults to null and can be
 * left out.
 */
package no.zalnevik.onlinebank.googlepay

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import no.zalnevik.onlinebank.activation.DeviceActivation

@JsonClass(generateAdapter = true)
@Keep
data class MobilePaymentToken(
    var token: String? = null,
    var instId: String? = null,
    var tokenId: Long,
    var tokenUniqueReference: String? = null,
    var cardId: String,
    var cardIdVersionNumber: Int,
    var cardAppId: String? = null,
    var appId: String? = null,
    var panUniqueReference: String? = null,
    var requestorId: Long? = null,
    var deviceId: String? = null,
    var tokenLocation: String? = null,
    var walletId: String? = null,
    var walletProvider: String? = null,
    var clientId: String? = null,
    var status: String? = null,
    var deployStatus: Int? = null,
    var correlationId: String? = null,
    var deviceActivation: DeviceActivation? = null,
)
