package browser

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import app.webbridge.JsBridge
import app.webbridge.OpenBlankLauncher
import no.zalnevik.onlinebank.webview.OpenBlankRequest

/**
 * Opens the page's URL in a window of its own; the redirect that carries an authCode closes it and is handed to
 * OpenBlankLauncher, which settles the promise.
 */
class OpenBlankTask(
    private val bridge: JsBridge,
    private val request: OpenBlankRequest,
    private val promiseId: String
) : Runnable {
    override fun run() {
        val webView = WebView(bridge.activity)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val dialog = AlertDialog.Builder(bridge.activity).setView(webView).show()
        val launcher = OpenBlankLauncher(bridge, promiseId, webView)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (Uri.parse(url).getQueryParameter("authCode") == null) return false
                dialog.dismiss()
                launcher(url)
                return true
            }
        }
        webView.loadUrl(request.url)
    }
}
