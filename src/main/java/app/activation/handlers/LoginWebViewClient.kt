package app.activation.handlers

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activation.EvryLoginFragment

/**
 * Watches the web identity login: its redirect back to idp_login/evry with a code goes on to the activation code,
 * with the code as "so"; a cancelled login goes back.
 */
class LoginWebViewClient(private val fragment: EvryLoginFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger2.debug("finished loading $url")
        if (url == null || !fragment.isAdded || "idp_login/evry" !in url.lowercase()) return
        val code = Uri.parse(url).getQueryParameter("code")
        if (code != null) {
            fragment.findNavController().navigate(
                R.id.action_evryLoginFragment_to_activationCodeFragment, Bundle().apply { putString("so", code) }
            )
        } else if ("authentication_canceled" in url.lowercase()) {
            fragment.findNavController().popBackStack()
        }
    }
}
