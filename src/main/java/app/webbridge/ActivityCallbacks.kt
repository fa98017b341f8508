/*
 * Turns events from the external-link web view client into actions on the online bank activity. A
 * login redirect logs out. A loaded page marks the loader ready and schedules an ActivityTask
 * three seconds later on the main handler. Single sign-on URLs are opened in a Custom Tab.
 */
package app.webbridge

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import logging.Logger2

internal class ActivityCallbacks(private val activity: OnlineBankActivity) : ExternalLinkWebViewClient.ExternalLinkListener {

    override fun onLoginRedirect() {
        Logger2.debug("logout")
        activity.logout()
    }

    override fun onPageLoaded() {
        activity.loaderReady = true
        activity.mainHandler.postDelayed(ActivityTask(activity, 1), 3_000)
    }

    override fun shouldOpenExternal(url: String): Boolean {
        // URLs containing api/public/sso are launched in a Custom Tab and return false. Every
        // other URL returns true.
        if (url.contains("api/public/sso")) {
            openCustomTabs(url)
            return false
        }
        return true
    }

    // Opens the URL in a Custom Tab with slide animations.
    private fun openCustomTabs(url: String) {
        val context = activity.webViewClientHelper.activity
        CustomTabsIntent.Builder()
            .setStartAnimations(context, R.anim.slide_from_right, R.anim.slide_to_left)
            .setExitAnimations(context, R.anim.slide_from_left, R.anim.slide_to_right)
            .build()
            .launchUrl(context, Uri.parse(url))
    }

}
