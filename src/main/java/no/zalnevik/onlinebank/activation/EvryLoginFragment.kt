/*
 * Shows a login page in a WebView. On attach, it takes a PreferenceStore from the application
 * component. On view creation, it builds the binding by hand, enables JavaScript, installs a
 * LoginWebViewClient that receives this fragment, and loads the URL passed as the "start_url"
 * argument. The binding exists from onCreateView until onDestroyView clears it.
 */
package no.zalnevik.onlinebank.activation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import binding.FragmentEvryLoginBinding
import api.PreferenceStore
import app.activation.handlers.LoginWebViewClient
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import androidx.viewbinding.ViewBindings as ViewFinder

class EvryLoginFragment : Fragment() {

    lateinit var preferenceStore: PreferenceStore
    var binding: FragmentEvryLoginBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Requires the application object to be ApplicationSSF; any other type makes this cast
        // throw ClassCastException.
        val application = context.applicationContext as ApplicationSSF
        preferenceStore = application.mainComponent.userEnvironmentProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_evry_login, container, false)

        // Reports the first child view that the layout lacks.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val webView = ViewFinder.findChildViewById(view, R.id.evry_login_webview) as WebView?
            ?: throw missingView(R.id.evry_login_webview)
        val logo = ViewFinder.findChildViewById(view, R.id.logo) as ImageView?
            ?: throw missingView(R.id.logo)
        binding = FragmentEvryLoginBinding(view as ConstraintLayout, webView, logo)

        // requireArguments throws if the fragment was created without arguments, and url!! below
        // throws if start_url is absent, so callers must always supply it.
        val bundle = requireArguments()
        val url = bundle.getString("start_url")

        // The client is installed before loadUrl so that it handles the very first page load.
        binding!!.evryLoginWebview.webViewClient = LoginWebViewClient(this)
        binding!!.evryLoginWebview.settings.javaScriptEnabled = true

        Logger2.debug(url)
        binding!!.evryLoginWebview.loadUrl(url!!)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object{

        const val defaultValue = 0
    }
}
