/*
 * Shares cookies between OkHttp and WebViews by backing OkHttp's CookieJar with the process-wide
 * CookieManager, reading its cookie header for each request URL and writing every response cookie
 * back into it.
 */
package app.webbridge

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar : CookieJar {
    val cookieManager: CookieManager = CookieManager.getInstance()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlString = url.toString()
        val cookiesString = cookieManager.getCookie(urlString)

        // getCookie gives null or an empty string when nothing matches, and both yield an empty
        // list.
        return if (cookiesString != null && cookiesString.isNotEmpty()) {
            // one entry per name=value pair; pairs that fail to parse are skipped
            val cookieHeaders = cookiesString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            cookieHeaders.mapNotNull { Cookie.parse(url, it) }
        } else {
            emptyList()
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        // Cookie.toString gives Set-Cookie form with its attributes, e.g. "a=1; path=/", which
        // setCookie stores for this URL.
        cookies.forEach { cookieManager.setCookie(urlString, it.toString()) }
    }
}
