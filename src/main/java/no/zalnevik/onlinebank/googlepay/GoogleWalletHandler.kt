package no.zalnevik.onlinebank.googlepay

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import api.ApiService
import api.PreferenceStore
import api.SessionTimer
import com.google.android.gms.common.api.internal.f_2
import com.google.android.gms.common.api.internal.p_2
import e.h_2
import e.s_2
import kotlinx.coroutines.launch
import logging.Logger2
import n5.c_2
import n5.w_2
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import q4.l_2
import u5.a_2
import u5.b_2
import wallet.CheckTokenNumberChange
import wallet.DataChangedListener

class GoogleWalletHandler(
        var activity: h_2?,
        val walletContext: ApiService?,
        val sessionKeeper: SessionTimer,
        val userContextEnvironment: PreferenceStore
) : LifecycleObserver {

    lateinit var tapAndPayClient: b_2

    var walletUserId: String? = null
    var dataChangedListener: a_2.a_3? = null
    var observing: Boolean = false

    init {
        (activity as? OnlineBankActivity)?.h?.a(this)
    }

    fun refreshWebView() {
        Logger2.log("refreshing webview")
        activity?.runOnUiThread({ OnlineBankActivity.refresh() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startObserving() {
        Logger2.log("startObserving")
        val walletId = userContextEnvironment.getWalletId()
        if (walletId.isNullOrBlank()) {
            if (!::tapAndPayClient.isInitialized) {
                tapAndPayClient = c_2(activity)
            }
            (tapAndPayClient as c_2).f().b {
                activity = null
            }
        } else {
            if (!::tapAndPayClient.isInitialized) {
                tapAndPayClient = c_2(activity)
            }
            val listener = DataChangedListener(this)
            dataChangedListener = listener
            // Register the data-changed listener with the client on the client's looper
            val client = tapAndPayClient as c_2
            val looper: Looper = client.f
            l_2.g(listener, "Listener must not be null")
            l_2.g(looper, "Looper must not be null")
            l_2.g("tapAndPayDataChangedListener", "Listener type must not be null")
            val holder = com.google.android.gms.common.api.internal.d_2(looper, listener, "tapAndPayDataChangedListener")
            val registration = f_2.a_2<Nothing, a_2.a_3>()
            registration.c = holder
            registration.a = s_2(holder)
            registration.b = w_2.f
            registration.d = 2155
            client.b(registration.a())
            activity?.lifecycleScope?.launch {
                CheckTokenNumberChange(this@GoogleWalletHandler)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopObserving() {
        Logger2.log("stopObserving")
        // Remove the listener from the client
        dataChangedListener?.apply {
            val client = tapAndPayClient as c_2
            l_2.g(this, "Listener must not be null")
            l_2.g("tapAndPayDataChangedListener", "Listener type must not be null")
            l_2.e("tapAndPayDataChangedListener", "Listener type must not be empty")
            client.c(com.google.android.gms.common.api.internal.d_2.a_2(this, "tapAndPayDataChangedListener"), 2152)
                    .e(p_2())
        }
        dataChangedListener = null
    }
}
