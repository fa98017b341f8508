package no.zalnevik.onlinebank.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import no.zalnevik.onlinebank.activated.BridgeActivity

/** Takes the bridge work that a push brought ("bridge_work") to the bridge screen. */
class BridgeWorkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val launchIntent = Intent(context, BridgeActivity::class.java)
        launchIntent.putExtra("bridgeModel", intent.getSerializableExtra("bridgeModel"))
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launchIntent)
    }
}
