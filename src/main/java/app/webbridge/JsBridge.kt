/*
 * Lets the page in a WebView call native features through one JavaScript-visible method, bridge,
 * which takes an action name, a JSON payload and a promise id and dispatches on the action.
 * Payloads are parsed with Moshi into request models, and work that touches views or activities is
 * moved to the UI thread. Answers go back through resolvePromise and rejectPromise, which evaluate
 * the page's resolvePromise function with the matching promise id. All collaborators are built
 * once in init from the application's dependency component.
 */
package app.webbridge

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.Moshi
import org.json.JSONObject
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.AuthSigner
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.TokenizationPayload
import no.zalnevik.onlinebank.webview.ConsentActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import no.zalnevik.onlinebank.webview.OpenBlankRequest
import no.zalnevik.onlinebank.webview.OpenExternalAction
import api.ApiService
import api.CoreModule
import api.ProviderSwitch
import app.login.UpdateAppClickListener
import browser.OpenBlankTask
import ui.RequestWrapper
import logging.Logger2
import signing.AuthSignTask

class JsBridge(val webView: WebView) {
    /**
     * Holds promise ids under fixed numeric keys for answers that arrive later, outside the bridge
     * call; a second request of the same action overwrites the earlier id under that key.
     */
    var pendingPromises = mutableMapOf<Int, String>()

    lateinit var googleWalletHandler: GoogleWalletHandler
    lateinit var cryptoManager: AuthSigner
    lateinit var moshi: Moshi
    lateinit var bankService: ApiService
    val activity: AppCompatActivity
    init {
        // Requires the WebView's context to be an AppCompatActivity and its application context to
        // be ApplicationSSF, otherwise construction throws ClassCastException.
        val webbridgeComponent = (webView.context.applicationContext as ApplicationSSF).mainComponent.createSubcomponent(RequestWrapper(webView.context as AppCompatActivity))
        cryptoManager = webbridgeComponent.createAuthSigner()
        webbridgeComponent.component.userEnvironmentProvider.get()
        googleWalletHandler = GoogleWalletHandler(
            CoreModule.provideActivity(webbridgeComponent.input),
            webbridgeComponent.component.provideApiService(),
            webbridgeComponent.component.sessionTimerProvider.get(),
            webbridgeComponent.component.userEnvironmentProvider.get()
        )
        moshi = ProviderSwitch.provideMoshi(webbridgeComponent.component.module)
        bankService = webbridgeComponent.component.provideApiService()
        activity = webView.context as AppCompatActivity
    }

    fun rejectPromise(error: String, promiseId: String) {
        // JSONObject.quote turns each value into a JSON string literal with quotes and backslashes
        // escaped, so for id 7 and error x the script is resolvePromise("7", null, "x"); the null
        // middle argument marks failure.
        val script = """resolvePromise(${JSONObject.quote(promiseId)}, null, ${JSONObject.quote(error)})"""
        Logger2.debug("script: %s", script)
        val task = object : Runnable {
            override fun run() = webView.evaluateJavascript(script) {
            }
        }
        // evaluateJavascript has to run on the WebView's thread while callers may be on the bridge
        // thread, so the script is posted to the WebView's handler; the empty callback discards
        // the evaluation result.
        webView.handler.post(task)
    }

    fun resolvePromise(result: String, promiseId: String) {
        // result is inserted unquoted inside the array, so it must already be valid JSON or
        // JavaScript; "{}" with id 7 gives resolvePromise("7", [{}], null).
        val script = """resolvePromise(${JSONObject.quote(promiseId)}, [$result], null)"""
        Logger2.debug("script: %s", script)
        val task = object : Runnable {
            override fun run() = webView.evaluateJavascript(script) {
            }
        }
        webView.handler.post(task)
    }

    /**
     * WebView calls this on a background thread rather than the UI thread, which is why view and
     * activity work in the branches below goes through runOnUiThread.
     */
    @JavascriptInterface
    fun bridge(action: String, payload: String, promiseId: String) {
        Logger2.debug("%s %s %s", action, payload, promiseId)
        // This cast runs before any action is matched, so every call throws ClassCastException
        // unless the WebView sits in an OnlineBankActivity.
        val context = webView.context as OnlineBankActivity
        when (action) {
            "vibrate" -> {
                (webView.context as Activity).runOnUiThread(ScriptRunnable(this, promiseId, 2))
            }

            "tokenize" -> {
                // The id is stored before parsing, so it stays under this key even if parsing
                // fails; the !! throws when the payload is the JSON literal null.
                pendingPromises[9872] = promiseId
                val tokenizationPayload = moshi.adapter(TokenizationPayload::class.java).fromJson(payload)!!
                googleWalletHandler.loadCard(
                    tokenizationPayload.card,
                    tokenizationPayload.userProfile,
                    promiseId
                )
            }

            "ocr_cid" -> {
                // observing is switched on before the camera or activity request in this and the
                // next two branches.
                googleWalletHandler.observing = true
                // ocr_cid forwards the raw payload while ocr_account_number passes null, so only
                // this action carries page data into the OCR request.
                context.requestCameraForOcr(BridgeModel(promiseId, "ocr_cid", payload))
            }

            "ocr_account_number" -> {
                googleWalletHandler.observing = true
                context.requestCameraForOcr(BridgeModel(promiseId, "ocr_account_number", null))
            }

            "open_external" -> {
                googleWalletHandler.observing = true
                val openExternalAdapter = moshi.adapter(
                    OpenExternalAction::class.java
                )
                // lenient() lets Moshi accept loosely formed JSON, such as unquoted names.
                val openExternalAction = openExternalAdapter.lenient().fromJson(payload)!!
                val intent = Intent(webView.context, ConsentActivity::class.java)
                intent.putExtra("open_external", openExternalAction)
                // The same number is used as this key and as the request code of the started
                // activity.
                pendingPromises[859] = promiseId
                context.startActivityForResult(intent, 859)
            }

            "loading_finished" -> {
                (activity as? OnlineBankActivity)?.dismissLoader()
                // Resolves at once with an empty object; the loader is dismissed only when the
                // activity is an OnlineBankActivity and skipped otherwise.
                resolvePromise("{}", promiseId)
            }

            "auth_sign" -> {
                // Parsing and adapter errors are caught and logged, and no rejectPromise is sent,
                // so on failure the page's promise gets no answer from this branch.
                try {
                    val requestPayloadAdapter = moshi.adapter(AuthSigningRequest::class.java)
                    // No !! here, so a payload of null reaches AuthSignTask as a null request.
                    val request = requestPayloadAdapter.fromJson(payload)

                    val responseAdapter = moshi.adapter(AuthSigningResponse::class.java)
                    (webView.context as Activity).runOnUiThread(
                        AuthSignTask(this, request, responseAdapter, promiseId)
                    )
                } catch (e: Exception) {
                    Logger2.error(e)
                }
            }

            "open_blank" -> {
                val openBlankAdapter = moshi.adapter(OpenBlankRequest::class.java)
                // Unlike auth_sign, a parse failure or a null payload here throws out of bridge
                // instead of being logged.
                val nativeBrowserAction = openBlankAdapter.lenient().fromJson(payload)!!
                val runnable = OpenBlankTask(this, nativeBrowserAction, promiseId)
                activity.runOnUiThread(runnable)
            }

            else -> {
                // Unknown actions show a snackbar that stays until dismissed and offers an update
                // action, and the promise is left unresolved.
                val message = context.resources.getString(R.string.unsupported_action)
                val snackbar = Snackbar.make(
                    context.findViewById(android.R.id.content),
                    message,
                    Snackbar.LENGTH_INDEFINITE
                )
                val updateAppClickListener = UpdateAppClickListener(context)
                snackbar.setAction(
                    R.string.update,
                    updateAppClickListener
                )
                snackbar.show()
                Logger2.info("Action $action not supported")
            }
        }
    }
}
