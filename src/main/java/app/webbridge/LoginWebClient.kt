/*
 * Runs the login web view. The activity hands over a view through webLoginReady and then calls
 * login. On Android 6 and below, login runs LegacyLoginRoutine on an IO coroutine. On newer
 * versions it reads the page's challenge field with JavaScript once the page has finished loading,
 * and otherwise posts a LoginRetryRunnable 200 ms later. Navigating to a URL containing /app calls
 * close, which loads the online bank page and destroys the view. The flags pageFinished,
 * webViewReady and closed hold this state for other callers.
 */
package app.webbridge

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import api.ApiService
import api.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import logging.Logger2
import java.security.PrivateKey

class LoginWebClient(
    @JvmField val userContext: PreferenceStore,
    val apiService: ApiService,
    @JvmField val keyHandler: EphemeralKeyHandler
) : WebViewClient() {

    @JvmField var privateKey: PrivateKey? = null
    var activity: OnlineBankActivity? = null
    @JvmField var webView: WebView? = null
    @JvmField var pageFinished = false
    var webViewReady = false
    var closed = false

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
     */
    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.IO + job)

    companion object {
        const val loadCounter = 0
    }

    /** A new login web view: its page has still to load. */
    fun webLoginReady(view: WebView) {
        webView = view
        pageFinished = false
        webViewReady = true
    }

    /**
     * Needs both activity and webView to be non-null. Both are cleared at the end, so close can
     * run only once per webLoginReady.
     */
    fun close() {
        closed = true
        activity!!.loadOnlinebankPage(false)
        webView!!.stopLoading()
        webView!!.destroy()
        webViewReady = false
        webView = null
        activity = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun login() {
        Logger2.debug("logging in $pageFinished")

        // SDK 23 and below take the API path off the main thread, and the routine switches back to
        // the main dispatcher for its result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            scope.launch {
                LegacyLoginRoutine(this@LoginWebClient).run()
            }
        } else {


            if (pageFinished) {

                // closed is reset only on this path; the legacy path leaves it unchanged.
                closed = false

                webView ?: run {
                    activity?.logout()
                    return
                }
                webView!!.settings.javaScriptEnabled = true

                // Without a private key nothing is evaluated, and the log treats the call as a
                // second login attempt.
                if (privateKey != null) {
                    webView!!.evaluateJavascript(
                        "document.getElementsByName('challenge')[0].value",
                        WebViewCallback(this, 0)
                    )
                } else {
                    Logger2.debug("tried to double-login!")
                }
            } else {
                // While the page has not finished, a LoginRetryRunnable is posted to the main
                // looper after 200 ms.
                Handler(Looper.getMainLooper())
                    .postDelayed(LoginRetryRunnable(this), 200L)
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger2.debug("pagefinished %s", url)
        // This case logs out, but pageFinished is still set to true below.
        if (url.endsWith("security/login")) {
            activity?.logout()
        }
        pageFinished = true
    }

    /**
     * A redirect to /app ends the login: the login web view is closed and the URL
     * is not loaded here.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.contains("/app")) {
            close()

            return true
        } else {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
