package wallet

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tapandpay.TapAndPay
import kotlinx.coroutines.launch
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler

/** The wallet's data changed (a token came or went): check the token count again. */
class DataChangedListener(private val handler: GoogleWalletHandler) : TapAndPay.DataChangedListener {
    override fun onDataChanged() {
        handler.activity?.lifecycleScope?.launch { handler.checkTokenNumberChange() }
    }
}
