package no.zalnevik.onlinebank.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.webbridge.ConsentWebViewClient

/**
 * Shows the page's open_external URL (a consent or login at another party); ConsentWebViewClient ends it with
 * RESULT_OK or RESULT_CANCELED, which settles the bridge's promise.
 */
class ConsentActivity : AppCompatActivity() {
    lateinit var openExternal: OpenExternalAction

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExternal = intent.getParcelableExtra("open_external")!!
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = ConsentWebViewClient(this)
        webView.loadUrl(openExternal.url)
    }
}
