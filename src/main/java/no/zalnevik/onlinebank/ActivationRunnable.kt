package no.zalnevik.onlinebank

import android.app.Activity
import android.content.Intent
import no.zalnevik.onlinebank.activation.ActivationHost

/** Starts the device activation (ActivationHost) and finishes the activity that posted it. */
class ActivationRunnable(private val activity: Activity) : Runnable {
    override fun run() {
        activity.startActivity(Intent(activity, ActivationHost::class.java))
        activity.finish()
    }
}
