/*
 * Routes WebView navigations. Pages under the configured base URL or the fixed bank hosts load in
 * place. URLs containing "utlogga" or ending in the login path go to the listener's
 * onLoginRedirect. Other links, once the listener agrees, are fetched with OkHttp: a PDF response
 * is saved to the cache directory and opened in PdfRenderingActivity, while any other response, or
 * a failed fetch, opens the link in a Custom Tab. Non-http schemes go straight to a Custom Tab,
 * and finished page loads are forwarded to the listener.
 */
package app.webbridge

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.IOException
import java.util.ArrayList
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.webview.PdfRenderingActivity
import api.ActionLogger
import logging.Logger2
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

/**
 * The listener must be non-null for any http URL that reaches the redirect or external branch. The
 * tracker must be non-null for external URLs containing "sb1finans".
 */
internal class ExternalLinkWebViewClient(
    private val listener: ExternalLinkListener?,
    private val tracker: ActionLogger?,
    private val baseUrl: String,
    private val context: Context
) : WebViewClient() {

    /**
     * shouldOpenExternal only decides whether an external link is fetched. Whatever it returns,
     * the WebView does not load that link.
     */
    interface ExternalLinkListener {
        fun shouldOpenExternal(url: String): Boolean
        fun onPageLoaded()
        fun onLoginRedirect()
    }

    /**
     * Builds the Custom Tabs VIEW intent by hand: the exit animation bundle and a session extra
     * are put into the intent, and the entry animation is passed as start options.
     */
    private fun openInCustomTab(view: WebView, url: String) {

        val customTabsIntent = Intent(Intent.ACTION_VIEW)

        val builder = CustomTabsIntent.Builder()

        // animate (slide_from_right, slide_to_left)
        val entryAnimation = ActivityOptions.makeCustomAnimation(
            view.context,
            R.anim.slide_from_right,
            R.anim.slide_to_left
        ).toBundle()

        // exit animation (slide_from_left, slide_to_right)
        val exitAnimation = ActivityOptions.makeCustomAnimation(
            view.context,
            R.anim.slide_from_left,
            R.anim.slide_to_right
        ).toBundle()

        customTabsIntent.putExtra(CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE, exitAnimation)

        // A freshly built intent has no session extra, so this always adds EXTRA_SESSION with a
        // null binder. Custom Tabs providers look for that key to recognise a Custom Tabs intent.
        if (!customTabsIntent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
            val sessionExtras = Bundle()
            sessionExtras.putBinder(CustomTabsIntent.EXTRA_SESSION, null)
            customTabsIntent.putExtras(sessionExtras)
        }

        // allow instant apps in CCT
        customTabsIntent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)

        customTabsIntent.putExtras(Bundle())
        customTabsIntent.putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT)
        ContextCompat.startActivity(view.context, customTabsIntent.setData(Uri.parse(url)), entryAnimation)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.onPageLoaded()
    }

    private fun isUnderBaseUrl(url: String): Boolean {
        if (!url.startsWith(baseUrl, ignoreCase = true)) return false
        if (baseUrl.endsWith("/") || url.length == baseUrl.length) return true
        return url[baseUrl.length] in "/?#"
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        Logger2.debug(url)

        // Schemes not starting with "http", such as mailto: or tel:, are kept out of the WebView
        // and handed to a Custom Tab.
        if (!url.startsWith("http")) {
            openInCustomTab(view, url)
            return true
        }

        // These redirects are checked before the host allowlist, so they are never loaded or
        // fetched. In the next branch, even an allowed host counts as external when the URL
        // contains "api/public/sso".
        if ("utlogga" in url || url.endsWith("bank.example/login")) {
            listener!!.onLoginRedirect()
            return true
        } else if (!(isUnderBaseUrl(url)
                    || url.startsWith("http://bank.example/")
                    || url.startsWith("https://bank.example/")
                    || url.startsWith("http://acc-www.bank.example/")
                    || url.startsWith("https://acc-www.bank.example/")
                    || url.startsWith("http://www.bank.example/")
                    || url.startsWith("https://www.bank.example/")) ||
            "api/public/sso" in url
        ) {
            Logger2.debug("opening external url")

            // When the listener declines, nothing opens, yet true is still returned below, so the
            // WebView skips the link too.
            if (listener!!.shouldOpenExternal(url)) {
                if ("sb1finans" in url) {
                    tracker!!.sendAction("Feature", "Car_Loan")
                }

                // This list stays empty, so the request carries no extra headers.
                val headerNamesAndValues: MutableList<String> = ArrayList(20)

                val httpUrl: String = when {
                    url.startsWith("ws:", true) -> {
                        "http:" + url.substring(3)
                    }
                    url.startsWith("wss:", true) -> {
                        "https:" + url.substring(4)
                    }
                    else -> url
                }

                // A malformed URL makes toHttpUrl throw IllegalArgumentException here, before any
                // request is queued.
                val newUrl = httpUrl.toHttpUrl()

                val headers = Headers.headersOf(*headerNamesAndValues.toTypedArray())

                val request = Request.Builder().url(newUrl).headers(headers).build()

                // A new client is built for each external link. enqueue runs the callbacks on an
                // OkHttp worker thread, not the UI thread.
                val okHttpClient = OkHttpClient.Builder().build()

                okHttpClient.newCall(request).enqueue(object : Callback {
                    // response.use closes the response however the branch below exits.
                    override fun onResponse(call: Call, response: Response) = response.use {

                        Logger2.debug("contenttype ${response.body?.contentType()}")
                        // Only the MIME subtype is compared, so any "x/pdf" type qualifies. A
                        // missing body or content type falls through to the Custom Tab.
                        when (response.body?.contentType()?.subtype) {
                            "pdf" -> {

                                // Load pdf from remote, push to own app
                                // Produce cached file of fetched bytes
                                val file = File.createTempFile(
                                    "tempPdf",
                                    "pdf",
                                    context.cacheDir
                                )
                                // The body is copied into the temp file in reads of up to 8192
                                // bytes, and complete segments are written out as they fill.
                                file.sink(false).buffer().use { fileOutputStream ->
                                    val source = response.body!!.source()
                                    while (source.read(fileOutputStream.buffer, 8192L) != -1L) {
                                        fileOutputStream.emitCompleteSegments()
                                    }
                                    fileOutputStream.flush()
                                    fileOutputStream.close()
                                }

                                // Only the bare file name, not its path, is passed as
                                // PDF_TEMPORARY_FILE.
                                val intent = Intent(context, PdfRenderingActivity::class.java)
                                intent.putExtra(
                                    "PDF_TEMPORARY_FILE",
                                    file.name
                                )
                                // The text after the last "filename=" is taken and its double
                                // quotes are removed. For example, attachment;
                                // filename="report.pdf" yields report.pdf. Without the header, the
                                // temp file name is used.
                                val contentDisposition = response.headers["content-disposition"]
                                val originalFileName =
                                    contentDisposition?.split("filename=")?.lastOrNull()
                                        ?.replace(
                                            "\"",
                                            ""
                                        )
                                        ?: file.name  // make fallback on temporary name
                                intent.putExtra("PDF_ORIGINAL_NAME", originalFileName)
                                context.startActivity(intent)
                            }
                            else -> {
                                openInCustomTab(view, url)
                            }
                        }
                    }

                    // A failed fetch falls back to opening the original URL, not the rewritten
                    // one, in a Custom Tab.
                    override fun onFailure(call: Call, e: IOException) {
                        Logger2.error(e)
                        openInCustomTab(view, url)
                    }
                })
            }
            return true
        }

        // Returning false lets the WebView load URLs that are allowed in place.
        return false
    }
}
