package app.webbridge

import android.webkit.CookieManager
import tb.m_2
import tb.o_2
import tb.w_2

class WebViewCookieJar : o_2 {
    val cookieManager: CookieManager = CookieManager.getInstance()

    override fun a(url: w_2): List<m_2> {
        val urlString = url.j
        val cookiesString = cookieManager.getCookie(urlString)

        return if (cookiesString != null && cookiesString.isNotEmpty()) {
            // one entry per name=value pair; pairs that fail to parse are skipped
            val cookieHeaders = cookiesString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            cookieHeaders.mapNotNull { m_2.b(url, it) }
        } else {
            emptyList()
        }
    }

    override fun b(url: w_2, cookies: List<m_2>) {
        val urlString = url.j
        cookies.forEach { cookieManager.setCookie(urlString, it.toString()) }
    }
}
