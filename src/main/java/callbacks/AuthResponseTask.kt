package callbacks

import app.login.ActivityResultHandler
import app.util.LocationUpdateHandler
import com.squareup.moshi.JsonAdapter
import no.zalnevik.onlinebank.activated.BridgeActivity
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse

/** Signs the bridge's signing request and answers the work with the signature; a failure closes the screen. */
class AuthResponseTask(
    private val activity: BridgeActivity,
    private val request: AuthSigningRequest,
    private val adapter: JsonAdapter<AuthSigningResponse>
) : Runnable {

    override fun run() {
        activity.authSigner.sign(request)
            .subscribe(LocationUpdateHandler(activity, adapter), ActivityResultHandler(activity, 1))
    }
}
