/*
 * Robolectric tests cover the online bank activity reached through a real PIN login: the web
 * device login, bridge actions answered by resolvePromise scripts, the SSO blank window, external
 * consent, OCR, unsupported actions, the file chooser, session expiry and card tokenization. Each
 * test instance activates a device, validates the PIN in the login activity and builds the bank
 * activity from the intent that login started. Checks read only the last script evaluated on a web
 * view, so each answer must be read before the next action replaces it. The shadow gives WebView a
 * main-looper handler, so posts from the app run when the looper idles.
 */
package no.zalnevik.onlinebank.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.login.validatePin
import com.google.android.gms.tapandpay.TapAndPayClient
import kotlinx.coroutines.runBlocking
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.TestBank.idleUntil
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.activated.LogoutActivity
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.time.Duration
import java.util.Base64
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineBankActivityTest.ShadowUiWebView::class])
class OnlineBankActivityTest {
    /** Robolectric's web view has no handler of its own; a device's runs on the UI thread. */
    @Implements(WebView::class)
    class ShadowUiWebView : ShadowWebView() {
        /**
         * A handler on the main looper lets work posted to the web view run when tests idle that
         * looper.
         */
        @Implementation fun getHandler() = Handler(Looper.getMainLooper())
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The device's id lets the server queue bridge work for this device.
     */
    private val device = TestBank.activate(app)
    private val server = TestBank.server
    private val component = (app as ApplicationSSF).mainComponent
    /**
     * Redirects are not followed, so webLogin can read the 302 and its Location itself.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    /** The online bank screen as the PIN login starts it. */
    private val controller = Robolectric.buildActivity(LoginActivity2::class.java).setup().get().let { login ->
        runBlocking { login.validatePin(TestBank.PIN) }
        Robolectric.buildActivity(OnlineBankActivity::class.java, shadowOf(login).nextStartedActivity)
    }
    private val activity = controller.setup().get()
    private val page = activity.binding.onlinebankWebView

    /**
     * Only the latest evaluation is kept, so earlier scripts are gone once another runs.
     */
    private fun js(webView: WebView = page): String? = shadowOf(webView).lastEvaluatedJavascript

    /** What the app answers the page's promise [id] with. */
    private fun answer(id: String): String {
        // The test waits for a resolvePromise script for this id and returns all of it. Callers
        // then see both the result and the error argument: "[{}], null" resolves and "null,
        // \"{}\"" rejects.
        idleUntil { js()?.startsWith("resolvePromise(\"$id\"") == true }
        return js()!!
    }

    private fun bridge(action: String, payload: String, id: String) = activity.typeScriptBridge.bridge(action, payload, id)

    /**
     * This is a depth-first search that returns the first view in the tree matching.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

    /**
     * This is an authorized GET to the test server with the app's JWT token.
     */
    private fun get(path: String) = http.newCall(Request.Builder().url(server.url() + path)
        .header("Authorization", component.createJwtService().token).build()).execute().body!!.string()

    /** The device login page, driven as the login web view would: the app signs the challenge and submits. */
    private fun webLogin() {
        val client = activity.loginWebClient
        val loginView = client.webView!!
        // The page is fetched separately because the shadow web view loads nothing, and the test
        // needs the challenge the server issued.
        val html = http.newCall(Request.Builder().url(server.url() + "api/security/devicelogin").build()).execute().body!!.string()
        val challenge = Regex("name=\"challenge\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        // Reporting the page as finished makes the client start its script chain.
        client.onPageFinished(loginView, server.url() + "api/security/devicelogin")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("document.getElementsByName('challenge')[0].value", js(loginView))
        // The value is wrapped in quotes, since evaluateJavascript hands callbacks a JSON-encoded
        // string.
        shadowOf(loginView).lastEvaluatedJavascriptCallback.onReceiveValue("\"$challenge\"")
        // This captures every field name and value that the app's script fills in.
        val fields = Regex("getElementsByName\\('(\\w+)'\\)\\[0\\]\\.value = '([^']*)'").findAll(js(loginView)!!)
            .associate { it.groupValues[1] to it.groupValues[2] }
        shadowOf(loginView).lastEvaluatedJavascriptCallback.onReceiveValue(null)
        // The app sets the form's action in a separate script, which is read here to know where to
        // post.
        val action = Regex("'action', '([^']+)'").find(js(loginView)!!)!!.groupValues[1]
        shadowOf(loginView).lastEvaluatedJavascriptCallback.onReceiveValue(null)
        assertEquals("document.forms[0].submit();", js(loginView))

        // The challenge goes first, then the fields the app filled in.
        val form = FormBody.Builder().add("challenge", challenge).apply { fields.forEach { (k, v) -> add(k, v) } }.build()
        val response = http.newCall(Request.Builder().url(action).post(form).build()).execute()
        assertEquals(302, response.code)
        // The session cookie is stored so the bank page's requests carry it.
        CookieManager.getInstance().setCookie(server.url(), response.header("Set-Cookie"))
        // The client must take over the redirect and load the bank's app URL into the main page.
        assertTrue(client.shouldOverrideUrlLoading(loginView, response.header("Location")!!))
        assertEquals(server.url() + "app", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun pinLoginRunsTheWebLoginWithASignedChallengeThenLoadsTheBank() = webLogin()

    @Test
    fun bridgeActionsSettleTheirPromises() {
        // Actions that carry no data resolve with [{}].
        bridge("vibrate", "{}", "v")
        assertEquals("resolvePromise(\"v\", [{}], null)", answer("v"))
        bridge("loading_finished", "{}", "l")
        assertEquals("resolvePromise(\"l\", [{}], null)", answer("l"))

        val request = "{\"stringToSign\":\"Betal 100 kr|42\",\"requiresAuth\":false}"
        // The server creates the signing work, and its promiseId is the bridge id, so the answer
        // can be finished against that work.
        val work = JSONObject(server.sendWork(device.id, "auth_sign", request, null)).getString("promiseId")
        bridge("auth_sign", request, work)
        // This takes the result between the brackets of the resolvePromise script.
        val signed = Regex("\\[(.*)], null\\)").find(answer(work))!!.groupValues[1]
        val finished = component.provideApiService()
            .finishBridge(component.createJwtService().token, BridgeModel(work, "auth_sign", signed)).blockingGet()
        assertEquals(200, finished.code())

        bridge("open_blank", "{\"url\":\"https://sso.bank.example/puzzle\"}", "b")
        // open_blank shows a dialog with its own web view, which the test waits for.
        idleUntil { ShadowDialog.getLatestDialog()?.let { find(it.window!!.decorView) { v -> v is WebView } } != null }
        val blank = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is WebView } as WebView
        // A redirect with an authCode makes the app exchange the code and resolve with session and
        // request ids.
        shadowOf(blank).webViewClient.shouldOverrideUrlLoading(blank, "https://sso.bank.example/done?authCode=code-b")
        assertTrue(Regex("\\[\\{\"sessionId\":\"[^\"]+\",\"requestId\":\"[^\"]+\"}]").containsMatchIn(answer("b")))

        bridge("open_external", "{\"url\":\"https://consent.example/start\",\"finishUrl\":\"https://consent.example/done\"," +
            "\"successIndicator\":\"ok\",\"failureIndicator\":\"fail\"}", "e")
        // open_external starts ConsentActivity for a result, and the test builds that activity
        // itself from the intent.
        val consentIntent = shadowOf(activity).nextStartedActivityForResult.intent
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, consentIntent).setup().get()
        val consentView = find(consent.window.decorView) { it is WebView } as WebView
        assertEquals("https://consent.example/start", shadowOf(consentView).lastLoadedUrl)
        // Finishing on the finishUrl with the failure indicator ends the consent screen, and its
        // result makes the promise reject.
        shadowOf(consentView).webViewClient.onPageFinished(consentView, "https://consent.example/done?status=fail")
        assertTrue(consent.isFinishing)
        shadowOf(activity).receiveResult(consentIntent, shadowOf(consent).resultCode, null)
        assertEquals("resolvePromise(\"e\", null, \"{}\")", answer("e"))

        // Camera permission is granted first, and the test then expects the recognition activity
        // to start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        bridge("ocr_account_number", "", "o")
        val ocr = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TextRecognitionActivity::class.java.name, ocr.intent.component!!.className)
        // The result carries the promiseId, which decides which promise receives the account
        // number.
        shadowOf(activity).receiveResult(ocr.intent, Activity.RESULT_OK,
            Intent().putExtra("result", "12345678903").putExtra("promiseId", "o"))
        assertEquals("resolvePromise(\"o\", [{\"accountNumber\":\"12345678903\"}], null)", answer("o"))

        bridge("share_screen", "{}", "u")
        // The unsupported action's notice is posted, so the looper is idled before the view tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val update = app.getString(R.string.update)
        assertTrue(find(activity.window.decorView) { (it as? TextView)?.text == app.getString(R.string.unsupported_action) } != null)
        // The update button's text is matched case-insensitively, and clicking it opens the store
        // page for this package.
        find(activity.window.decorView) { (it as? TextView)?.text.toString().equals(update, true) }!!.performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun openBlankWithACodeTheBankRefusesRejectsThePromiseAndClosesItsWindow() {
        get("api/sso/puzzle/auth/redirect/app?authCode=code-used") // the code is used up
        // The same code is now refused by the server when the app exchanges it.
        bridge("open_blank", "{\"url\":\"https://sso.bank.example/puzzle\"}", "r")
        idleUntil { ShadowDialog.getLatestDialog()?.let { find(it.window!!.decorView) { v -> v is WebView } } != null }
        val blank = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is WebView } as WebView
        shadowOf(blank).webViewClient.shouldOverrideUrlLoading(blank, "https://sso.bank.example/done?authCode=code-used")
        assertEquals("resolvePromise(\"r\", null, \"{}\")", answer("r"))
        // The blank window's web view is destroyed after a rejection too.
        assertTrue(shadowOf(blank).wasDestroyCalled())
    }

    @Test
    fun aFileInputAcceptingSeveralTypesInOneAttributeOffersThemAll() {
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*, application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(acceptTypes[0])
        }
        shadowOf(page).webChromeClient.onShowFileChooser(page, ValueCallback<Array<Uri>> {}, input)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("*/*", chooser.type)
        assertEquals(listOf("image/*", "application/pdf"), chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
    }

    @Test
    fun sessionEndsAfterFiveMinutesInTheBackgroundOrAtALogoutLink() {
        controller.pause().stop()
        // The timestamp is 5 min 1 s in the past, just over the limit, so restarting ends the
        // session.
        activity.sessionKeeper.setBackgroundTimestamp(Date().time - 5 * 60 * 1000 - 1000)
        controller.restart()
        // An expired session sends the user to LaunchActivity and finishes the bank screen.
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A link ending in "utlogga" is taken over and starts LogoutActivity.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, server.url() + "utlogga")
        assertEquals(LogoutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tokenizeCreatesTheWalletProvisionsTheCardAndTheWatchReloadsOnce() {
        // The login comes first, so the card and profile requests run with a session.
        webLogin()
        val card = JSONArray(get("api/mobile/cards")).getJSONObject(0)
        // The payload combines the server's first card and the user profile, as the page would
        // send them.
        val payload = "{\"card\":$card,\"userProfile\":${get("api/mobile/userprofile")}}"

        // No wallet yet: the wallet's own screen makes one, and the promise resolves when it returns
        bridge("tokenize", payload, "t1")
        // peek leaves the intent in place, so the following line can take it.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == TapAndPayClient.ACTION_CREATE_WALLET }
        val create = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, null)
        assertEquals("resolvePromise(\"t1\", [{}], null)", answer("t1"))

        bridge("tokenize", payload, "t2")
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == TapAndPayClient.ACTION_PUSH_TOKENIZE }
        val push = shadowOf(activity).nextStartedActivityForResult.intent
        // The push intent carries the card as base64 JSON, and its cardId must match the server's
        // card.
        val opc = JSONObject(String(Base64.getDecoder().decode(push.getByteArrayExtra("opaquePaymentCard"))))
        assertEquals(card.getString("cardId"), opc.getString("cardId"))
        shadowOf(activity).receiveResult(push, Activity.RESULT_OK, null)
        assertEquals("resolvePromise(\"t2\", [{}], null)", answer("t2"))

        // Back from the wallet: the server lists a token of this wallet now, so the page reloads, once
        controller.pause().stop().restart().resume()
        // The server now lists a token of this wallet, so the page reloads exactly once.
        idleUntil { shadowOf(page).reloadInvocations == 1 }
        // The stored token count is 1 after the reload.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("payment_tokens", 0))
    }
}
