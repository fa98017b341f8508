/*
 * Ends the consent activity once the WebView finishes loading a URL that marks the end of the
 * flow. The activity result comes from the finishUrl, successIndicator and failureIndicator
 * substrings in the activity's openExternal settings, or from fixed identity-provider login URL
 * fragments. Navigation itself stays inside the WebView.
 */
package app.webbridge

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Locale
import logging.Logger2
import no.zalnevik.onlinebank.webview.ConsentActivity

internal class ConsentWebViewClient(private val activity: ConsentActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger2.debug("finished loading $url")

        // A null URL throws IllegalArgumentException here instead of reaching the substring
        // checks.
        require(url != null)

        if (activity.openExternal.finishUrl != null && url.contains(activity.openExternal.finishUrl!!)) {
            // Once finishUrl matches, a null successIndicator ends the flow as OK. If
            // successIndicator is set but absent from the URL and failureIndicator is null, the
            // flow ends as cancelled.
            if (activity.openExternal.successIndicator != null &&
                !url.lowercase().contains(activity.openExternal.successIndicator!!.lowercase())
            ) {
                // Neither indicator matched: keep waiting
                if (activity.openExternal.failureIndicator != null &&
                    !url.lowercase(Locale.getDefault()).contains(activity.openExternal.failureIndicator!!.lowercase())
                ) {
                    return
                }
                activity.apply {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                return
            }
            activity.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if ("idp_login/evry" in url && "code=" in url) {
            Logger2.debug("success!")
            activity.finish()
        } else if ("idp_login/evry" in url.lowercase() && "authentication_canceled" in url.lowercase()) {
            Logger2.debug("authentication canceled")
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger2.debug("override url: ${request?.url}")

        // Returning false lets the WebView load every navigation itself; the URL is only logged.
        return false
    }
}
