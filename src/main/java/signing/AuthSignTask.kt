package signing

import app.util.LocationUpdateHandler
import app.webbridge.JsBridge
import com.squareup.moshi.JsonAdapter
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse

/** Signs the page's auth_sign request: the promise resolves with the response, or is rejected when signing fails. */
class AuthSignTask(
    private val bridge: JsBridge,
    private val request: AuthSigningRequest?,
    private val adapter: JsonAdapter<AuthSigningResponse>,
    private val promiseId: String
) : Runnable {
    override fun run() {
        bridge.cryptoManager.sign(request!!)
            .subscribe({ bridge.resolvePromise(adapter.toJson(it), promiseId) }, LocationUpdateHandler(bridge, promiseId))
    }
}
