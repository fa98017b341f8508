/*
 * Carries out a transfer for the amount fragment as a suspend call. After the API call returns, it
 * may store the chosen account in preferences and then passes control to the fragment's success
 * handler. Any exception is logged and plays a failure animation instead.
 */
package app.accounts

import android.os.Handler
import android.os.Looper
import android.view.View
import logging.Logger2
import no.zalnevik.onlinebank.quickActions.PaymentAmountFragment
import no.zalnevik.onlinebank.quickActions.payment.TransferModel

suspend fun executeTransferCoroutine(fragment: PaymentAmountFragment, transferModel: TransferModel) {
    try {
        fragment.apiService.transfer(fragment.jwtService.token, transferModel)

        // The preference write and the analytics event happen only when the entered amount has
        // some non-blank text.
        if(!fragment.uiState.amount.isBlank()) {
            val userSelectedAccountId = fragment.uiState.account.id
            fragment.userContextEnvironment.prefs.edit().putString("insufficient_funds", userSelectedAccountId).apply()
            fragment.analyticsWrapper.sendAction("Feature", "Quick_Insufficient")
        }

        PaymentAmountFragment.onTransferSuccess(fragment)
    } catch (throwable: Exception) {
        Logger2.error(throwable)
        fragment.binding.animation.visibility = View.VISIBLE
        fragment.binding.animation.setAnimation("fail-lm.json")
        fragment.binding.animation.playAnimation()
        // The handler posts to the main looper, so DismissAnimation runs on the UI thread 3000 ms
        // after the failure animation starts.
        Handler(Looper.getMainLooper()).postDelayed(DismissAnimation(fragment, 1), 3000)
    }
}
