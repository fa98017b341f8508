/*
 * Unless the session is locked, this counts the active Google Pay tokens that belong to the stored
 * wallet id. It reloads the web view when that count differs from the one saved in preferences,
 * and skips that comparison while observing is set. It then saves the new count and clears
 * observing, so the next call compares against it.
 */
package wallet

import kotlinx.coroutines.CancellationException
import logging.Logger2
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler
import no.zalnevik.onlinebank.googlepay.MobilePaymentToken
import no.zalnevik.onlinebank.googlepay.MobilePaymentTokenStatus

suspend fun GoogleWalletHandler.checkTokenNumberChange() {
    try {
        if (sessionKeeper.isLocked()) return

        val walletsFilter = userContextEnvironment.getWalletId()

        val tokens = apiService.getPaymentTokens(MobilePaymentTokenStatus.ACTIVE, "GOOGLE_PAY")
        val googleTokens = mutableListOf<MobilePaymentToken>()
        for (token in tokens) {
            // Both the provider name and the wallet id must match, so tokens from other wallets on
            // the account are not counted.
            if (token.walletProvider == "Google Pay" && token.walletId == walletsFilter) {
                googleTokens.add(token)
            }
        }
        if(!observing) {
            // The default of 0 means the first check that finds one token triggers a refresh; a
            // stored 2 and a new count of 3 also refresh.
            val prevTokens = userContextEnvironment.prefs.getInt("payment_tokens", 0)
            if (googleTokens.size != prevTokens) refreshWebView()
        }
        val editor = userContextEnvironment.prefs.edit()
        editor.putInt("payment_tokens", googleTokens.size)
        editor.apply()
        this.observing = false
    } catch(e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being logged as an error.
        throw e
    } catch(e: Exception) {
        Logger2.error(e)
    }
}
