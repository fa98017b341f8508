package no.zalnevik.onlinebank

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import bankserver.BankServer
import keystore.AndroidKeyStoreStandIn
import java.net.URI
import kotlinx.coroutines.runBlocking
import listeners.SetPinClickListener
import no.zalnevik.onlinebank.activation.DeviceActivation
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * What every test that runs the app needs: the keystore stand-in, and the stand-in bank server started once on this
 * machine at the app's "Localhost" server entry (ServerConfig index 3, the onlinebank.localhost setting, port 8090),
 * which the app's settings select.
 */
object TestBank {
    const val LOCALHOST_INDEX = 3

    val server: BankServer by lazy {
        BankServer.start(URI(System.getProperty("onlinebank.localhost", "http://127.0.0.1")).host, 8090)
    }

    fun setUp(context: Context): BankServer {
        AndroidKeyStoreStandIn.install()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("url_index", LOCALHOST_INDEX).commit()
        return server
    }

    const val SSN = "01017012345"
    const val PIN = "1234"

    /**
     * Activates this device for the customer [SSN] with [PIN], as the activation screens do: init by SMS, the code the
     * server sent, then SetPinClickListener's activation (device key, PIN key, activation_version 2).
     */
    fun activate(context: Context): DeviceActivation = runBlocking {
        val server = setUp(context)
        val component = (context.applicationContext as ApplicationSSF).mainComponent
        val apiService = component.provideApiService()
        val store = component.userEnvironmentProvider.get()
        val started = apiService.initActivation(DeviceActivation(ssn = SSN), "SMS")
        store.ssn = SSN
        store.identifier = started.id!!
        val validated = apiService.validateActivationCode(started.copy(code = server.sentCode(SSN)))
        SetPinClickListener.activate(apiService, store, component.createDeviceKeyHandler(), component.passwordKeyHandlerProvider.get(), validated, PIN)
    }

    /** Runs the main looper until [done] holds (server calls answer on other threads), or fails after about 10 s. */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }
}
