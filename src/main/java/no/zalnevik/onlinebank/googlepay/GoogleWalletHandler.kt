/*
 * Ties an activity's start and stop to a Tap and Pay client. On start it either fetches the active
 * wallet id or, when one is already stored, registers a data-changed listener and checks token
 * numbers. On stop it removes that listener. Lifecycle events arrive only when the activity is an
 * OnlineBankActivity, because the observer is registered only for that type.
 */
package no.zalnevik.onlinebank.googlepay

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import api.ApiService
import api.PreferenceStore
import api.SessionTimer
import app.callbacks.CallbackDispatcher
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import kotlinx.coroutines.launch
import logging.Logger2
import no.zalnevik.onlinebank.model.UserProfile
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import wallet.WalletResultCallback
import wallet.checkTokenNumberChange
import wallet.DataChangedListener

class GoogleWalletHandler(
        var activity: AppCompatActivity?,
        val apiService: ApiService,
        val sessionKeeper: SessionTimer,
        val userContextEnvironment: PreferenceStore
) : LifecycleObserver {

    /**
     * Created from activity!! the first time it is needed, so a null activity at that moment
     * throws.
     */
    lateinit var tapAndPayClient: TapAndPayClient

    var walletUserId: String? = null
    var dataChangedListener: TapAndPay.DataChangedListener? = null
    var observing: Boolean = false

    init {
        (activity as? OnlineBankActivity)?.lifecycle?.addObserver(this)
    }

    fun refreshWebView() {
        Logger2.debug("refreshing webview")
        // Does nothing if the activity is null or is not an OnlineBankActivity.
        activity?.runOnUiThread({ (activity as? OnlineBankActivity)?.refresh() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startObserving() {
        Logger2.debug("startObserving")
        val walletId = userContextEnvironment.getWalletId()
        // Without a stored wallet id, the id is fetched and handled by CallbackDispatcher, and no
        // listener is registered.
        if (walletId.isNullOrBlank()) {
            if (!::tapAndPayClient.isInitialized) {
                tapAndPayClient = TapAndPay.getClient(activity!!)
            }
            tapAndPayClient.activeWalletId.addOnCompleteListener(CallbackDispatcher(this)::onComplete)
        } else {
            if (!::tapAndPayClient.isInitialized) {
                tapAndPayClient = TapAndPay.getClient(activity!!)
            }
            val listener = DataChangedListener(this)
            // Kept so that stopObserving can remove this exact listener.
            dataChangedListener = listener
            // Register the data-changed listener with the client
            tapAndPayClient.registerDataChangedListener(listener)
            // Skipped when activity is null; otherwise it runs in the activity's lifecycle scope.
            activity?.lifecycleScope?.launch {
                checkTokenNumberChange()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopObserving() {
        Logger2.debug("stopObserving")
        // Remove the listener from the client
        dataChangedListener?.apply {
            tapAndPayClient.removeDataChangedListener(this)
        }
        // Cleared so a second stop removes nothing, and the next start registers a fresh listener.
        dataChangedListener = null
    }

    /** Starts the push provisioning of a card: the wallet's id first, then the rest in WalletResultCallback. */
    fun loadCard(card: Card, userProfile: UserProfile, promiseId: String) {
        if (!::tapAndPayClient.isInitialized) {
            tapAndPayClient = TapAndPay.getClient(activity!!)
        }
        tapAndPayClient.activeWalletId.addOnCompleteListener(WalletResultCallback(this, card, userProfile, promiseId, 0))
    }
}
