/*
 * Decides where the app goes at launch and then finishes itself, so it stays out of the back
 * stack. It pulls its dependencies from the Application's component, requests a push token when
 * none is stored, and records any in-app url from a deep link or an extra in the user environment.
 * If activation_version is below 2 it posts activation work. Otherwise it checks, in turn, the
 * currency exchange action, a bridge work payload, the quick-action triggers and the session
 * state, and the first match wins.
 */
package no.zalnevik.onlinebank

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import app.callbacks.CallbackDispatcher
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.moshi.Moshi
import base.BaseActivity
import api.ProviderSwitch
import api.SessionTimer
import no.zalnevik.onlinebank.activated.BridgeActivity
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import logging.Logger2
import java.io.IOException

class LaunchActivity : BaseActivity() {

    lateinit var sessionKeeper: SessionTimer
    lateinit var moshi: Moshi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("onCreate")

        val component = (application as ApplicationSSF).mainComponent
        userEnvironment = component.userEnvironmentProvider.get()
        sessionKeeper = component.sessionTimerProvider.get()
        // The results of this lookup and of the configuration handler lookup are not kept; only
        // the provider calls themselves take effect here.
        component.actionLoggerProvider.get()
        moshi = ProviderSwitch.provideMoshi(component.module)
        component.configurationHandlerProvider.get()
        if(userEnvironment.notificationToken.isNullOrEmpty()) {
            try {
                // Runs only while no token is stored. Any exception from the request is logged and
                // the launch goes on.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(CallbackDispatcher(this) as OnCompleteListener<String>)
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
        if (intent.data?.toString()?.contains("/app/") == true) {
            // deep link: the in-app url follows "/app/"
            val url = intent.data!!.toString()
            userEnvironment.inAppUrl = url.substring(url.indexOf("/app/") + 1)
            Logger2.debug("setting inappurl to " + userEnvironment.inAppPath)
        } else {
            // Without a deep link this extra replaces inAppUrl, and sets it to null when the extra
            // is absent.
            userEnvironment.inAppUrl = intent.extras?.getString("in_app_url")
        }

        if(userEnvironment.prefs.getInt("activation_version", 0) >= 2) {

            userEnvironment.externalUrl = intent.extras?.getString("external_url")

            if("currency_exchange" == intent.action) {
                startActivity(Intent(this, CurrencyExchangeActivity::class.java))
                finish()
            }
            else if(intent.extras != null && intent.extras!!.containsKey("work") && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {

                // A launch from the recents list replays the old intent, so the history flag
                // checked above keeps the same work from running a second time.
                val adapter = moshi.adapter(BridgeModel::class.java)
                try {
                    val bridgeModel = adapter.fromJson(intent.extras!!.getString("work")!!)
                    val launchIntent = Intent(this, BridgeActivity::class.java)
                    launchIntent.putExtra("bridgeModel", bridgeModel)
                    // The work extra is removed before BridgeActivity starts so this intent does
                    // not carry it again. On an IOException the error is logged, and this activity
                    // is neither redirected nor finished.
                    intent.removeExtra("work")
                    startActivity(launchIntent)
                    finish()
                } catch (e: IOException) {
                    Logger2.error(e)
                }
            }
            else if((intent.extras?.containsKey("insufficient_funds") == true
                    || intent.extras?.containsKey("einvoice_provider") == true
                    || (userEnvironment.launchScreen == "QUICK_ACTIONS" && sessionKeeper.shouldLogOut()))
                    && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {

                // Each extra is read back with getString, so any value that is not a string is
                // forwarded as null.
                val hostIntent = Intent(this, QuickActionHostActivity::class.java).apply {
                    if(intent.extras != null) {
                        intent.extras?.let {
                            //forward extras
                            it.keySet()?.forEach { key ->
                                val data = intent.extras!!.getString(key)
                                Logger2.debug("propagating $key $data")
                                this.putExtra(key, data)
                                intent.extras?.remove(key)
                            }
                        }
                    }
                }
                startActivity(hostIntent)
                finish()
            }
            else {
                // Cookies are cleared before the login screen opens so that no web session from
                // the earlier login is reused.
                if (sessionKeeper.shouldLogOut() ) {
                    CookieManager.getInstance().removeAllCookies(null)
                    startActivity(Intent(this, LoginActivity2::class.java))
                    finish()
                }
                else {
                    startActivity(Intent(this, OnlineBankActivity::class.java))
                    finish()
                }
            }
        }
        else {
            Handler(Looper.getMainLooper()).post(ActivationRunnable(this))
        }
    }
  }
