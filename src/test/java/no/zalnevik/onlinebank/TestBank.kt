package no.zalnevik.onlinebank

import android.content.Context
import androidx.preference.PreferenceManager
import bankserver.BankServer
import keystore.AndroidKeyStoreStandIn
import java.net.URI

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
}
