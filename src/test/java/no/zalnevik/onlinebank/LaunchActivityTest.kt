/*
 * Robolectric tests of where LaunchActivity sends the user. Each test starts it with a launcher
 * intent, optionally changed, and checks the class of the next activity it starts, and for links
 * also the in-app path it stores. A fresh install leads to activation. An activated device is
 * routed by its intent's action, data or extras, and by a session that is still live.
 */
package no.zalnevik.onlinebank

import android.app.Activity
import android.content.Intent
import android.os.Looper
import no.zalnevik.onlinebank.activated.BridgeActivity
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.activation.ActivationHost
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts LaunchActivity as the launcher would, with [change] applied to the intent; the screen it opens. */
    private fun launch(change: Intent.() -> Unit = {}): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity::class.java)
        // setup takes the activity through create, start and resume. The main looper is then idled
        // so that routing posted to it runs before the started intent is read.
        Robolectric.buildActivity(LaunchActivity::class.java, intent.apply(change)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Pops the most recent started activity; if the launch starts nothing, the test fails here
        // or in opens.
        return shadowOf(app).nextStartedActivity
    }

    private fun Intent.opens(screen: Class<out Activity>) = assertEquals(screen.name, component!!.className)

    @Test
    fun aFreshInstallReachesActivation() {
        TestBank.setUp(app)
        launch().opens(ActivationHost::class.java)
    }

    @Test
    fun anActivatedDeviceIsRoutedByItsIntentAndSession() {
        val device = TestBank.activate(app)
        launch { action = Intent.ACTION_VIEW; data = android.net.Uri.parse("https://nettbank.acme.example/app/payments") }
            .opens(LoginActivity2::class.java)
        // The link's path, app/payments, is stored as inAppPath in the user environment.
        assertEquals("app/payments", (app as ApplicationSSF).mainComponent.userEnvironmentProvider.get().inAppPath)
        launch { action = "currency_exchange" }.opens(CurrencyExchangeActivity::class.java)
        // Work that the server's sendWork creates for this device is passed as the work extra,
        // which routes to BridgeActivity with the work's action kept in bridgeModel.
        val work = TestBank.server.sendWork(device.id, "auth_sign", """{"stringToSign":"Godkjenn|Betal 5 kr"}""", null)
        launch { putExtra("work", work) }.apply { opens(BridgeActivity::class.java) }.also {
            assertEquals("auth_sign", (it.getSerializableExtra("bridgeModel") as no.zalnevik.onlinebank.model.BridgeModel).action)
        }
        launch { putExtra("einvoice_provider", "Vestland Energi AS") }.apply { opens(QuickActionHostActivity::class.java) }
            .also { assertEquals("Vestland Energi AS", it.getStringExtra("einvoice_provider")) }

        // a session logged in less than 5 minutes ago, as the online bank's web login leaves it
        (app as ApplicationSSF).mainComponent.sessionTimerProvider.get().apply { isLoggedIn = true; setBackgroundTimestamp(Date().time) }
        launch().opens(OnlineBankActivity::class.java)
    }

    @Test
    fun aLinkWithoutTheAppPathKeepsTheStartPage() {
        TestBank.activate(app)
        launch { action = Intent.ACTION_VIEW; data = android.net.Uri.parse("https://nettbank.acme.example/webapp/payments") }
            .opens(LoginActivity2::class.java)
        // A path outside app/ leaves inAppPath at app.
        assertEquals("app", (app as ApplicationSSF).mainComponent.userEnvironmentProvider.get().inAppPath)
    }
}
