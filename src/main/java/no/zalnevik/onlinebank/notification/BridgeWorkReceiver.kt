package no.zalnevik.onlinebank.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import no.zalnevik.onlinebank.activated.BridgeActivity

/** Takes the bridge work that a push brought ("bridge_work") to the bridge screen, in the app that registered it. */
class BridgeWorkReceiver(private val app: Context) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val launchIntent = Intent(app, BridgeActivity::class.java)
        launchIntent.putExtra("bridgeModel", intent.getSerializableExtra("bridgeModel"))
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(launchIntent)
    }
}
