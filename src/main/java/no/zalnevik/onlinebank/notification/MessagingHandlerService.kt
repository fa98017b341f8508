/*
 * Receives push messages and either hands a decoded work payload to the rest of the app or posts a
 * system notification that opens LaunchActivity, and it reports refreshed push tokens to the
 * backend. Each callback injects dependencies through the application's component before using the
 * lateinit fields. Messages with a "work" entry are parsed with Moshi into a BridgeModel and sent
 * as a local "bridge_work" broadcast. All other messages become notifications whose data entries
 * travel as string extras. A token refresh stores the token and, for activation version 2 or
 * above, updates the device record on an IO coroutine.
 */
package no.zalnevik.onlinebank.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiService
import api.PreferenceStore
import app.onlinebank.BigDecimalAdapter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.activation.DeviceActivation
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.model.BridgeModel

class MessagingHandlerService : FirebaseMessagingService() {

    /**
     * Lateinit, so reading it before injection throws; both callbacks inject before any use.
     */
    lateinit var apiService: ApiService

    lateinit var jwtService: JwtService

    /**
     * Injected user context environment data.
     */
    lateinit var userContextEnvironment: PreferenceStore


    /**
     * Handles received firebase notifications via the firebase messaging service; either propagates message
     * to the notification center if relevant, or starts a [BridgeModel] task.
     *
     * @param remoteMessage the incoming message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        (this.applicationContext as ApplicationSSF).mainComponent.injectMessagingService(this)

        // The presence of the "work" key alone selects the task path, whatever else the data
        // holds.
        if (remoteMessage.data.containsKey("work")) {
            // TASK
            val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter())
                    .add(BigDecimal::class.java, BigDecimalAdapter()).build()
            val adapter = moshi.adapter(BridgeModel::class.java)
            try {
                val workString = remoteMessage.data["work"]!!
                val bridgeModel = adapter.fromJson(workString)
                val intent = Intent("bridge_work")
                // Receivers in this process registered for the "bridge_work" action read the
                // parsed model under the "bridgeModel" extra.
                intent.putExtra("bridgeModel", bridgeModel)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            } catch (e: IOException) {
                // Unparseable work JSON is only logged, and no notification is shown for it.
                Logger2.error(e)
            }

        } else {
            // NOTIFICATION
            val intent = Intent(this, LaunchActivity::class.java)
            val extras = Bundle()
            // Every data pair becomes a string extra under the same key, so LaunchActivity sees
            // the payload's fields unchanged.
            for (key in remoteMessage.data.keys) {
                Logger2.debug("propagating $key")
                extras.putString(key, remoteMessage.data[key])
            }
            intent.putExtras(extras)

            // construct a task stack builder to ensure the back stack when the app is brought
            // forward from a notification
            val taskStackBuilder = TaskStackBuilder.create(this)
            taskStackBuilder.addNextIntentWithParentStack(intent)

            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions get
            // FLAG_UPDATE_CURRENT alone.
            val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // The request code is the current time in milliseconds truncated to Int, so
            // notifications posted in different milliseconds get distinct PendingIntents and
            // FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras.
            val pendingIntent = taskStackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)


            val notificationMessage = remoteMessage.notification?.body
            val builder = NotificationCompat.Builder(this, "MESSAGES")
            builder.setSmallIcon(R.drawable.ssf_notification_icon)
            builder.setColor(resources.getColor(R.color.blue_normal))
            // The title falls back to "SSF" when the message has no notification part, and the
            // text may then be null.
            builder.setContentTitle(remoteMessage.notification?.title ?: "SSF")
            builder.setAutoCancel(true)
            builder.setContentText(notificationMessage)
            builder.setContentIntent(pendingIntent)

            // A time-based id makes each message a new notification rather than replacing the
            // previous one.
            val notificationId = System.currentTimeMillis().toInt()
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, builder.build())
            NotificationManagerCompat.from(this).notify(notificationId, builder.build())
        }
    }

    override fun onDeletedMessages() {}

    override fun onNewToken(token: String) {
        Logger2.debug("Refreshed token")
        (this.applicationContext as ApplicationSSF).mainComponent.injectMessagingService(this)
        // GlobalScope ties this work to no lifecycle, so it can keep running after the service is
        // destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            // The token is stored before the version check, so it is kept even when the server is
            // not updated.
            userContextEnvironment.setNotificationToken(token)
            // A missing activation_version reads as 0, so only devices activated at version 2 or
            // above are updated on the server.
            if (userContextEnvironment.prefs.getInt("activation_version", 0) >= 2) {
                try {
                    val authToken = jwtService.createToken()
                    val activation = DeviceActivation(id = userContextEnvironment.identifier, notificationToken = token)
                    apiService.updateDevice(authToken, activation)
                } catch (exception: Exception) {
                    Logger2.error(exception)
                }
            }
        }
    }

    companion object {
        const val FLAG_NONE = 0
    }

}
