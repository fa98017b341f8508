/*
 * Carries one card tokenization request through the Google Pay tasks, with mode choosing the step.
 * In mode 0 it receives the active wallet id, stores it on the handler and in the user context,
 * and chains a new mode 1 instance onto the stable hardware id task. That instance then launches
 * initTokenization. Mode 2, built by the second constructor, instead observes bank accounts for an
 * e-invoice fragment. Failed tasks answer the page's promise with an empty object, except a
 * missing wallet, which starts wallet creation.
 */
package wallet

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.accounts.EinvoiceLoadCoroutine
import kotlinx.coroutines.launch
import logging.Logger2
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler
import no.zalnevik.onlinebank.model.UserProfile
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.EinvoiceApprovalFragment
import no.zalnevik.onlinebank.webview.OnlineBankActivity

class WalletResultCallback : OnCompleteListener<String>, Observer<Any?> {
    override fun onComplete(task: Task<String>) {
        // Any nonzero mode takes this branch; in the tokenization chain it is reached only through
        // the mode 1 instance created below.
        if (mode != 0) {
            // From stable hardware id task
            if (task.isSuccessful) {
                val stableHardwareId = task.result!!
                Logger2.info("stableId: $stableHardwareId")
                // Launched in the activity's lifecycle scope because initTokenization suspends, so
                // the coroutine is cancelled together with the activity.
                walletHandler.activity!!.lifecycleScope.launch {
                    walletHandler.initTokenization(card, stableHardwareId, userProfile, promiseId)
                }
            } else {
                Logger2.error(task.exception)
                (walletHandler.activity as OnlineBankActivity).typeScriptBridge.resolvePromise("{}", promiseId)
            }
        }
        else {
            // From walletId task
            if (task.isSuccessful) {
                val walletId = task.result!!
                // Stored before chaining because initTokenization reads walletUserId with !!.
                walletHandler.walletUserId = walletId
                walletHandler.userContextEnvironment.setWalletId(walletId)
                Logger2.debug("walletid: $walletId")
                // Chaining keeps the order wallet id, then hardware id, then provisioning, and
                // passes the card, profile and promise id on unchanged.
                walletHandler.tapAndPayClient.stableHardwareId
                     .addOnCompleteListener(WalletResultCallback(walletHandler, card, userProfile, promiseId, 1))
            } else {
                // The safe cast gives null for a non-ApiException, which then takes the else
                // branch and resolves the promise.
                val apiException = task.exception as? ApiException
                Logger2.error(task.exception)
                // no active wallet: ask the user to create one; any other failure answers the page
                if(apiException?.statusCode == TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET) {
                    // The promise is not answered here; the activity receives the outcome under
                    // the request code passed in.
                    walletHandler.tapAndPayClient.createWallet(walletHandler.activity!!, 9872)
                } else {
                    (walletHandler.activity as OnlineBankActivity).typeScriptBridge.resolvePromise("{}", promiseId)
                }
            }
        }
    }

    private lateinit var walletHandler: GoogleWalletHandler
    private lateinit var card: Card
    private lateinit var userProfile: UserProfile
    private lateinit var promiseId: String
    // 0: active wallet id, 1: stable hardware id, 2: e-invoice account observer
    private var mode: Int = 0

    constructor(walletHandler: GoogleWalletHandler, card: Card, userProfile: UserProfile, promiseId: String, mode: Int) {
        this.walletHandler = walletHandler
        this.card = card
        this.userProfile = userProfile
        this.promiseId = promiseId
        this.mode = mode
    }

    private lateinit var einvoice: EinvoiceApprovalFragment
    private lateinit var id: String
    private lateinit var message: String
    private lateinit var account: String

    /**
     * Leaves the wallet fields uninitialized, so an instance built this way serves only as an
     * observer.
     */
    constructor(einvoice: EinvoiceApprovalFragment, id: String, message: String, account: String) {
        mode = 2
        this.einvoice = einvoice
        this.id = id
        this.message = message
        this.account = account
    }

    override fun onChanged(result: Any?) {
        with(this.einvoice) {
            val walletBankAccounts = result as List<BankAccount>
            val firstAccount = walletBankAccounts.first()
            // Only the first account's cached flag decides the outcome. Emissions of cached data
            // are ignored, while fresh data is stored on the fragment and starts the e-invoice
            // load.
            if(!firstAccount.cached) {
                bankAccounts = walletBankAccounts
                // The qualified this is needed because inside with(einvoice) a bare id would
                // resolve to the fragment's own id.
                lifecycleScope.launch { EinvoiceLoadCoroutine(this@with, this@WalletResultCallback.id,
                       this@WalletResultCallback.message, this@WalletResultCallback.account)() }
            }
        }
    }
}
