/*
 * Sends the authCode query parameter to the bank service and reads sessionId and requestId from
 * the Location header of the answer. It resolves the JavaScript promise with these values as JSON.
 * A missing parameter, a missing header or any thrown error rejects the promise with an empty
 * object. On both paths the web view is cleared and destroyed on the main thread.
 */
package app.webbridge

import android.net.Uri
import android.webkit.WebView
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.zalnevik.onlinebank.webview.OpenBlankResponse
import logging.Logger2

internal class OpenBlankRoutine(
    private val owner: JsBridge,
    private val uri: Uri,
    private val promiseId: String,
    private val webView: WebView
) {

    suspend fun run() {
        try {
            val response =
                owner.bankService.redirectPuzzleAuth(uri.getQueryParameter("authCode")!!)

            val location = response.raw().headers["Location"]

            // A null Location throws IOException, which the catch below turns into a rejection.
            location?.let {
                val locationUri = Uri.parse(it)
                val openBlankResponse = OpenBlankResponse(
                    sessionId = locationUri.getQueryParameter("sessionId")!!,
                    requestId = locationUri.getQueryParameter("requestId")!!,
                )

                val responseJson = owner.moshi.adapter(OpenBlankResponse::class.java)
                    .toJson(openBlankResponse)

                withContext(Dispatchers.Main) {
                    owner.resolvePromise(responseJson, promiseId)

                    webView.removeAllViews()
                    webView.destroy()
                }


            } ?: throw IOException("location is null")
        } catch (e: Exception) {
            Logger2.error(e)
            withContext(Dispatchers.Main) {
                owner.rejectPromise("{}", promiseId)

                webView.removeAllViews()
                webView.destroy()
            }
        }
    }

}
