/*
 * Checks what the logged-out screen shows and where its buttons lead, on a device that TestBank
 * has activated before each test. One test lets the marketing view model refresh from the CMS,
 * which writes the miniMarketing cache, and then checks that the screen shows one of the refreshed
 * English entries and asks for an in-app review. Another points the CMS at a closed port and
 * checks that the screen falls back to its built-in string and caches nothing. The last follows
 * the overview and log-in-again buttons to the activities they start.
 */
package no.zalnevik.onlinebank.activated

import android.widget.TextView
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URI

/** The logged-out screen: its marketing entry (CMS, cached, or built in), its buttons, the in-app review. */
@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {
    private val app = RuntimeEnvironment.getApplication() as ApplicationSSF

    @Before
    fun setUp() {
        // Each test starts from an activated device, so the logout screen is reached as a user who
        // has already been logged in.
        TestBank.activate(app)
    }

    /**
     * setup() runs the whole create, start, resume and visible sequence, so the views can be read
     * and clicked as soon as this returns.
     */
    private fun logout() = Robolectric.buildActivity(LogoutActivity::class.java).setup().get()

    /**
     * Reads the entry the screen chose for the primary marketing label as plain text.
     */
    private fun LogoutActivity.marketing() = findViewById<TextView>(R.id.marketingPrimaryLabel).text.toString()

    @Test
    fun showsTheCmsEntryInTheAppsLanguageAndAsksForAReview() {
        // commit() writes the language synchronously, so it is stored before the marketing view
        // model is fetched and starts its refresh.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language_code", "en").commit()
        val viewModel = app.mainComponent.marketingViewModelProvider.get()
        TestBank.idleUntil { viewModel.marketings.size == 2 } // refreshed from the CMS
        // The refresh has also written the entries to the miniMarketing file in the cache
        // directory, and later screens can read them from there.
        assertTrue(File(app.cacheDir, "miniMarketing").length() > 0)

        val activity = logout()
        // Either of the two English entries may be picked, so the test accepts both rather than
        // depending on the order.
        assertTrue(activity.marketing() in setOf("Save a little every month", "See your balance without logging in"))
        // The review request can only be seen as a log line under the PlayCore tag, so the test
        // searches the captured logs for it.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
    }

    @Test
    fun showsTheBuiltInEntryWhenTheCmsIsDownAndNothingIsCached() {
        // Only the host is taken from the onlinebank.localhost property (loopback by default), so
        // the failing CMS runs on the same machine as the test server.
        val host = URI(System.getProperty("onlinebank.localhost", "http://127.0.0.1")).host
        System.setProperty("onlinebank.cms", "http://$host:9/cms/") // nothing listens there
        try {
            val activity = logout()
            assertEquals(app.getString(R.string.marketing_overview_primary), activity.marketing())
            // Waits half a second so that any background refresh has finished, and a missing cache
            // file then means nothing was written, not that the write is still pending.
            Thread.sleep(500)
            assertTrue(!File(app.cacheDir, "miniMarketing").exists())
        } finally {
            // Cleared even when an assertion fails, so later tests in the same run reach the
            // normal CMS.
            System.clearProperty("onlinebank.cms")
        }
    }

    @Test
    fun logInAgainReachesThePinLoginAndOverviewTheQuickActions() {
        val activity = logout()
        activity.findViewById<TextView>(R.id.logoutOverviewButton).performClick()
        // nextStartedActivity takes intents off the queue in the order they were started, so each
        // click is checked against its own intent.
        assertEquals(QuickActionHostActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.logoutLoginAgainButton).performClick()
        assertEquals(LoginActivity2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Logging in again also finishes the logout screen, so Back cannot return to it.
        assertTrue(activity.isFinishing)
    }
}
