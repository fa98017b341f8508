/*
 * Delivers pushes to MessagingHandlerService the way Play services starts it, with the push fields
 * as intent extras. Work from TestBank's server opens BridgeActivity, and for auth_sign the test
 * reads the challenges and text to sign, picks a challenge and waits for the signature to reach
 * the server. Other work closes its screen when it is reopened from recent apps or when the app
 * does not know its action. A push without work becomes a notification on the MESSAGES channel
 * that opens LaunchActivity, and a new token is stored locally and on the server.
 */
package no.zalnevik.onlinebank.notification

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.activated.BridgeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes as Play services delivers them to the app's messaging service: bridge work, messages, a new token. */
@RunWith(RobolectricTestRunner::class)
class MessagingHandlerServiceTest {
    private val app = RuntimeEnvironment.getApplication() as ApplicationSSF

    private fun push(intent: Intent) {
        // Creates the service and runs one start command with flags 0 and start id 1, which is how
        // a delivered push reaches it.
        Robolectric.buildService(MessagingHandlerService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle() // local broadcasts are delivered on the main looper
    }

    @Test
    fun authSignWorkShowsTheChallengesAndPostsTheChosenOnesSignature() {
        // The work has to target an activated device, whose id the server uses to address it.
        val device = TestBank.activate(app)
        // The challenges are separated by "|", so two are sent here and the third slot stays
        // empty.
        val work = TestBank.server.sendWork(device.id, "auth_sign",
            """{"stringToSign":"Godkjenn betaling|Betal 100 kr til Kari","requiresAuth":false}""", "K7|M2")
        push(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("work", work))

        // The activity the service started is built from the intent it started it with, so the
        // work arrives through its extras.
        val activity = Robolectric.buildActivity(BridgeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("K7", activity.findViewById<TextView>(R.id.challenge1Text).text)
        assertEquals("M2", activity.findViewById<TextView>(R.id.challenge2Text).text)
        // Only two challenges were sent, so the container for the third is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.challenge3Container).visibility)
        // The screen shows only the part of stringToSign after the "|".
        assertEquals("Betal 100 kr til Kari", activity.findViewById<TextView>(R.id.signingText).text)

        // The chosen challenge is the second one, and the test checks it was the one recorded.
        activity.findViewById<View>(R.id.challenge2Container).performClick()
        activity.findViewById<View>(R.id.confirmButton).performClick()
        val promiseId = JSONObject(work).getString("promiseId")
        TestBank.idleUntil { activity.isFinishing }
        // The server keeps the bridge result under the work's promiseId, so the test looks it up
        // by that id.
        assertTrue(TestBank.server.bridgeResult(promiseId)!!.contains("signatureBase64")) // verified by the server
        assertEquals("M2", activity.bridgeModel!!.userChallenge)
    }

    @Test
    fun bridgeWorkReopenedFromRecentAppsOnlyClosesItsScreen() {
        val device = TestBank.activate(app)
        push(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("work", TestBank.server.sendWork(device.id, "ocr_account_number", "{}", null)))
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks the intent as coming from recent apps, as if
        // the user reopened old work.
        val fromRecents = shadowOf(app).nextStartedActivity.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        val activity = Robolectric.buildActivity(BridgeActivity::class.java, fromRecents).setup().get()
        // Old work only finishes its screen and starts nothing, as the null next intent shows.
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bridgeWorkOfAnActionThisVersionDoesNotKnowClosesItsScreen() {
        val device = TestBank.activate(app)
        // share_screen is an action the app does not handle.
        push(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("work", TestBank.server.sendWork(device.id, "share_screen", "{}", null)))
        val activity = Robolectric.buildActivity(BridgeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dataWithoutWorkBecomesANotificationThatOpensTheAppWithIt() {
        // No activation is needed here, because a push without a work extra goes straight to a
        // notification.
        push(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("einvoice_provider", "Kraft AS"))

        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("MESSAGES", notification.channelId)
        // The content intent saves the intents it launches, and the last one is what a tap would
        // open.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(LaunchActivity::class.java.name, opened.component!!.className)
        // The push's extras are carried through to LaunchActivity unchanged.
        assertEquals("Kraft AS", opened.getStringExtra("einvoice_provider"))
    }

    @Test
    fun aNewTokenIsStoredAndSentToTheServer() {
        val device = TestBank.activate(app)
        // The token arrives as an extra on a NEW_TOKEN intent, the same way pushes do.
        push(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-42"))

        val component = app.mainComponent
        // Storing the token happens asynchronously, so the test polls the user environment.
        TestBank.idleUntil { component.userEnvironmentProvider.get().notificationToken == "tok-42" }
        // Polls the server through the device API until it reports the new token, which shows the
        // token was also sent.
        TestBank.idleUntil {
            runBlocking { component.provideApiService().getDevice(component.createJwtService().token, device.id!!) }
                .body()?.notificationToken == "tok-42"
        }
    }
}
