/*
 * Function object that parses a URL and starts OpenBlankRoutine in the activity's lifecycle scope,
 * so the coroutine ends with that lifecycle.
 */
package app.webbridge

import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class OpenBlankLauncher(
    private val owner: JsBridge,
    private val promiseId: String,
    private val webView: WebView
) : (String) -> Unit {

    override fun invoke(url: String) {
        val uri = Uri.parse(url)
        owner.activity.lifecycleScope.launch {
            OpenBlankRoutine(owner, uri, promiseId, webView).run()
        }
    }

}
