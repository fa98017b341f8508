/*
 * Hosts the online bank web page in a WebView and links it to native features: a JavaScript
 * bridge, camera text recognition, file upload results and session timeout checks. onCreate
 * injects dependencies and sets up the WebView. It then restores saved state, loads the bank page
 * for a logged-in session, or runs device login in a second WebView driven by loginWebClient. Once
 * loginWebClient reports closed, loadOnlinebankPage loads the in-app path, and after a delay
 * dismissLoader removes the marketing overlay. Activity results resolve or reject promises held by
 * the bridge, and onStart asks sessionKeeper whether to log out, while onStart and onStop record
 * background timestamps.
 */
package no.zalnevik.onlinebank.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.Moshi

import ui.RequestWrapper

import api.ActionLogger
import api.ApiService
import api.SessionTimer

import app.onlinebank.getServerUrl
import app.webbridge.ActivityTask
import app.webbridge.ActivityCallbacks
import app.webbridge.ActivityHolder
import app.webbridge.ExternalLinkWebViewClient
import app.webbridge.FileChooserChromeClient
import app.webbridge.JsBridge
import app.webbridge.LoggedInReceiver
import app.webbridge.LoginWebClient

import java.util.Date

import javax.inject.Inject

import no.kamikazemedia.android.ssf.R
import no.kamikazemedia.android.ssf.databinding.ActivityWebContainerBinding
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.activated.LogoutActivity
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.OcrAccountNumberModel
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity

import logging.Logger2

import base.BaseActivity

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class OnlineBankActivity : BaseActivity() {

    /**
     * Runs delayed loader work on the main thread; loadOnlinebankPage and dismissLoader both post
     * to it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var ephemeralKeyHandler: EphemeralKeyHandler

    /**
     * Set by requestCameraForOcr before the recognition screen opens, and read by onActivityResult
     * for request 33, so it must be assigned before that result arrives.
     */
    lateinit var bridgeModel: BridgeModel

    // Session keeper
    @Inject
    lateinit var sessionKeeper: SessionTimer

    @Inject
    lateinit var webViewClientHelper: ActivityHolder

    @Inject
    lateinit var analyticsWrapper: ActionLogger

    // Service
    @Inject
    lateinit var loginWebClient: LoginWebClient
    /**
     * Created in onCreate and exposed to page scripts; onActivityResult settles its promises and
     * empties its pendingPromises map.
     */
    lateinit var typeScriptBridge: JsBridge

    lateinit var binding: ActivityWebContainerBinding

    // Communication
    var invoiceImportReceiver: BroadcastReceiver? = null

    // User-provided images for upload
    var cameraImageUri: Uri? = null
    /**
     * Waits for a file chooser result under request code 133; onActivityResult answers it once and
     * then clears it along with cameraImageUri.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Becomes true only 500 ms after loadOnlinebankPage(true) loads the page; it decides whether
     * dismissLoader removes the overlay at once or after 3 s.
     */
    var loaderReady: Boolean = false

    /**
     * Request code 666 matches the one given to EasyPermissions.requestPermissions, so the library
     * calls this method again once the camera permission is granted.
     */
    @AfterPermissionGranted(666)
    private fun openTextRecognitionScreen() {
        // The result returns to onActivityResult under request code 33, carrying the recognized
        // text in "result" and the bridge promise id in "promiseId".
        startActivityForResult(Intent(this, TextRecognitionActivity::class.java).apply { putExtra("bridgeModel", bridgeModel) }, 33)
    }

    /**
     * When loaderReady is true, removes the marketing view, and on tablets also the crystal view,
     * on the UI thread. Otherwise it only schedules removal of the marketing view 3000 ms later.
     */
    fun dismissLoader() {
        Logger2.debug("dismissLoader")
        if (loaderReady) {
            runOnUiThread {
                binding.container.removeView(binding.onlinebankMarketingView)
                if (isTablet) {
                    binding.container.removeView(binding.onlinebankCrystal)
                }
            }
        } else {
            mainHandler.postDelayed({ runOnUiThread { binding.container.removeView(binding.onlinebankMarketingView) } }, 3000L)
        }
    }

    fun loadOnlinebankPage(isOnlinebank: Boolean) {
        // The page is the server base URL plus the environment's in-app path, read fresh on each
        // call.
        val page = getServerUrl(userEnvironment) + userEnvironment.inAppPath
        // Nothing loads until the login client reports closed, so a call made during login has no
        // effect.
        if (loginWebClient.closed) {
            Logger2.debug("logged in, loading onlinebank $page")
            userEnvironment.inAppUrl = null
            binding.onlinebankWebView.loadUrl(page)
            // Only the online bank case marks the loader ready, 500 ms after the load starts, and
            // then dismisses it. Otherwise loaderReady is left unchanged.
            if (isOnlinebank) {
                mainHandler.postDelayed({
                    loaderReady = true
                    dismissLoader()
                }, 500)
            }
        }
    }

    /**
     * Starts LogoutActivity, marks the session logged out and finishes this screen so it does not
     * stay on the back stack.
     */
    fun logout() {
        startActivity(Intent(this, LogoutActivity::class.java))
        sessionKeeper.isLoggedIn = false
        finish()
    }

    /*   OCR SCAN    */
    fun requestCameraForOcr(model: BridgeModel) {
        // Stored so that onActivityResult can read its action after the scan returns.
        bridgeModel = model
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            openTextRecognitionScreen()
        } else {
            // Request code 666 ties the user's answer back to openTextRecognitionScreen through
            // its @AfterPermissionGranted annotation.
            EasyPermissions.requestPermissions(this, resources.getString(R.string.camera_rationale), 666, *permissions)
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Below API 23 (M), the override configuration is dropped instead of being passed to the
        // superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.debug("activityResult")
        // Scan result: the recognized text is serialized as OcrAccountNumberModel and resolves the
        // bridge promise whose id came back in the "promiseId" extra.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            val accountNumber = data?.getStringExtra("result")
            Logger2.logValue(accountNumber)
            typeScriptBridge.resolvePromise(moshi.adapter(OcrAccountNumberModel::class.java).toJson(OcrAccountNumberModel(accountNumber!!)), data!!.getStringExtra("promiseId")!!)
            // The snackbar text depends on which action started the scan; any other action gives
            // an empty message.
            val resultText = when (bridgeModel.action) {
                "ocr_account_number" -> resources.getString(R.string.account_number_recognized)
                "ocr_cid" -> resources.getString(R.string.cid_recognized)
                else -> ""
            }
            Snackbar.make(findViewById<View>(android.R.id.content), resultText, Snackbar.LENGTH_SHORT).show()
        } else if (requestCode == 133) {
            // With no waiting callback the method returns here, which also skips the pending
            // promise sweep at the end.
            val callback = fileChooserCallback ?: return
            if (resultCode == RESULT_OK) {
                val resultUri = cameraImageUri
                // If a camera URI was prepared and the result intent has no data URI, that
                // prepared URI is delivered. Otherwise parseResult reads the chosen files from the
                // intent.
                if (resultUri != null && (data == null || data.data == null)) {
                    callback.onReceiveValue(arrayOf(resultUri))
                } else {
                    callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                }
            } else {
                // A cancelled pick is still answered with null, because WebView expects every file
                // chooser callback to receive a value.
                callback.onReceiveValue(null)
            }
            cameraImageUri = null
            fileChooserCallback = null
        } else if (requestCode == 859 && resultCode == RESULT_CANCELED) {
            // The promise stored under key 859 is removed before it is rejected, so the sweep
            // below cannot also resolve it.
            val id = typeScriptBridge.pendingPromises.remove(859)
            if (id != null) {
                typeScriptBridge.rejectPromise("{}", id)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
        // Every promise still pending is resolved with an empty JSON object and the map is
        // emptied. This runs after every branch except the early file chooser return.
        typeScriptBridge.pendingPromises.forEach { (_, id) -> typeScriptBridge.resolvePromise("{}", id) }
        typeScriptBridge.pendingPromises.clear()
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and only reaches the dispatcher at the start of
        // that history.
        if (binding.onlinebankWebView.canGoBack()) {
            binding.onlinebankWebView.goBack()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**   SYSTEM    */

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("onCreate")
        // The portrait lock comes from a boolean resource, so it can differ by device
        // configuration.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Injection through the application's subcomponent follows this statement, and every
        // @Inject field used below, such as loginWebClient and sessionKeeper, works only after it.
        binding = ActivityWebContainerBinding.inflate(layoutInflater).also { setContentView(it.root) }
        (application as ApplicationSSF).mainComponent.createSubcomponent(RequestWrapper(this)).injectOnlineBankActivity(this)
        binding.legacyProgressBar.visibility = View.VISIBLE
        // Tablets get dark primary status bar, navigation bar and loader background plus a white
        // spinner; phones only get a white status bar.
        if (isTablet) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            findViewById<View>(R.id.loader_background).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            binding.legacyProgressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        }
        loginWebClient.activity = this
        binding.onlinebankWebView.settings.javaScriptEnabled = true
        //noinspection SetJavaScriptEnabled
        binding.onlinebankWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.onlinebankWebView.settings.domStorageEnabled = true
        binding.onlinebankWebView.webViewClient = ExternalLinkWebViewClient(ActivityCallbacks(this), analyticsWrapper, getServerUrl(userEnvironment), this)
        typeScriptBridge = JsBridge(binding.onlinebankWebView)
        // Page scripts reach the bridge under the name "Android". It is added before any loadUrl
        // because WebView exposes injected objects only on pages loaded after the call.
        binding.onlinebankWebView.addJavascriptInterface(typeScriptBridge, "Android")
        binding.onlinebankWebView.webChromeClient = FileChooserChromeClient(this)

        // After recreation the WebView history is restored from the bundle, and no login or page
        // load is started.
        if (savedInstanceState != null) {
            binding.onlinebankWebView.restoreState(savedInstanceState)
        } else {
            if (sessionKeeper.isLoggedIn) {
                loadOnlinebankPage(true)
            } else {
                /**   LOGIN     */
                Logger2.debug("loadLoginWebview")
                // Login path: a second WebView, not added to the layout here, loads
                // api/security/devicelogin with loginWebClient as its client, and login() is
                // called before the URL loads.
                val url = getServerUrl(userEnvironment) + "api/security/devicelogin"
                val webView = WebView(this)
                webView.webViewClient = loginWebClient
                loginWebClient.webLoginReady(webView)
                // If the launching intent carries "password_key", the session is marked logged in
                // and the parsed key goes to loginWebClient. The extra is then removed so later
                // reads of the same intent do not find it.
                intent.getStringExtra("password_key")?.let { encryptedKey ->
                    sessionKeeper.isLoggedIn = true
                    loginWebClient.privateKey = ephemeralKeyHandler.parsePrivateKey(encryptedKey)
                    intent.removeExtra("password_key")
                }
                loginWebClient.login()
                webView.loadUrl(url)
            }
        }
        // Listens for local "invoice_import" broadcasts for as long as the activity lives;
        // onDestroy unregisters it.
        invoiceImportReceiver = LoggedInReceiver(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(invoiceImportReceiver!!, IntentFilter("invoice_import"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Views are detached before destroy() so the WebView is released with no parent or
        // children.
        binding.container.removeAllViews()
        binding.onlinebankWebView.removeAllViews()
        binding.onlinebankWebView.destroy()
        invoiceImportReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView back/forward list into the bundle that onCreate later passes to
        // restoreState.
        binding.onlinebankWebView.saveState(outState)
    }

    override fun onStart() {
        Logger2.debug("onStart")
        super.onStart()
        // When sessionKeeper says to log out, the user goes back to LaunchActivity and this screen
        // ends before any timestamp or page load.
        if (sessionKeeper.shouldLogOut()) {
            startActivity(Intent(this, LaunchActivity::class.java))
            finish()
            return
        }
        // Both onStart and onStop record the background timestamp that sessionKeeper keeps.
        sessionKeeper.setBackgroundTimestamp(Date().time)
        if (!loginWebClient.webViewReady) {
            val page = userEnvironment.inAppPath
            // A null in-app path, or one without a slash, loads nothing.
            if (page != null && page.contains("/")) {
                val path = getServerUrl(userEnvironment) + userEnvironment.inAppPath
                Logger2.debug("onStart loggedIn, loading $path")
                userEnvironment.inAppUrl = null
                binding.onlinebankWebView.loadUrl(path)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        sessionKeeper.setBackgroundTimestamp(Date().time)
    }

    /** Reloads the web bank's page. */
    fun refresh() {
        // Reloading is delegated to ActivityTask, created with this activity and 0.
        ActivityTask(this, 0).run()
    }

    companion object {
        const val UNSET_FLAG = 0
    }

}
