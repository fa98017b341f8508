/*
 * Receives a broadcast and acts on it only if the login client has closed. It then clears the
 * stored in-app URL and loads the server URL joined with the in-app path into the online bank web
 * view.
 */
package app.webbridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import logging.Logger2
import app.onlinebank.getServerUrl

internal class LoggedInReceiver(
    private val activity: OnlineBankActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (activity.loginWebClient.closed) {
            val preferences = activity.userEnvironment
            val url = "${getServerUrl(preferences)}${preferences.inAppPath}"

            Logger2.debug("logged in, loading onlinebank $url")

            preferences.inAppUrl = null
            activity.binding.onlinebankWebView.loadUrl(url)
        }
    }
}
