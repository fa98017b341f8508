/*
 * Registers the device with the wallet id and asks the backend to provision the card for the given
 * stable hardware id. On the main thread it then builds a push tokenize request from the returned
 * encrypted instrument and the user's profile, and starts Google Pay push tokenization from the
 * activity. A failed device update is only logged. Any later failure answers the page's promise
 * with an empty object instead.
 */
package wallet

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.UserAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.activation.DeviceActivation
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler
import no.zalnevik.onlinebank.model.UserProfile
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.webview.OnlineBankActivity

suspend fun GoogleWalletHandler.initTokenization(card: Card, stableId: String, userProfile: UserProfile, promiseId: String) {
    try {
        // The try is nested so that a failed device update does not stop provisioning.
        try {
            val user = DeviceActivation(userContextEnvironment.identifier, walletId = walletUserId)
            apiService.updateDevice((activity!!.application as ApplicationSSF).mainComponent.createJwtService().token, user)
        } catch (e: Exception) {
            Logger2.error(e)
        }
        // WalletResultCallback sets walletUserId before it requests the stable hardware id; if it
        // is null here, the throw lands in the outer catch.
        val response = apiService.provisionWallet(card.id, stableId, walletUserId!!)
        // Switches to the main thread because pushTokenize is given the activity to start the
        // tokenization flow.
        withContext(Dispatchers.Main) {
            val provisioningResponse = response.provisioningResponse!!
            val instrument = provisioningResponse.encryptedPaymentInstrument!!
            // Cardholder address for the push tokenize request
            val address = UserAddress.newBuilder()
                .setName(userProfile.firstName + " " + userProfile.lastName)
                .setAddress1(userProfile.address ?: "")
                .setLocality(userProfile.postalArea ?: "")
                .setCountryCode(userProfile.countryCode ?: "")
                .setPostalCode(userProfile.postalCode ?: "")
                .setPhoneNumber(userProfile.cellPhone.phoneNumber ?: "")
                .build()
            // The instrument string is sent as UTF-8 bytes. takeLast(4) of "1234567812345678"
            // gives "5678", and a number shorter than four digits is passed whole. Null profile
            // fields and a null card title become empty strings.
            val pushRequest = PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(instrument.toByteArray(Charsets.UTF_8))
                .setNetwork(4)
                .setTokenServiceProvider(4)
                .setDisplayName(card.title ?: "")
                .setLastDigits(card.cardNumber.takeLast(4))
                .setUserAddress(address)
                .build()
            tapAndPayClient.pushTokenize(activity!!, pushRequest, 12333)
        }
    } catch (e: Exception) {
        // A null response, provisioning response or instrument above also ends here, so the web
        // side still gets an answer.
        withContext(Dispatchers.Main) {
            (activity as OnlineBankActivity).typeScriptBridge.resolvePromise("{}", promiseId)
        }
    }
}
