/*
 * Runs the device activation flow in ActivationHost against the TestBank server, finding the
 * current screen through the navigation host's primary fragment. The main test goes from the
 * welcome form through the identity login web view, a wrong and then a right SMS code, and a
 * mismatched and then a matched PIN. It then checks the stored preferences and asks the server,
 * through a JWT, that the device is active. Other tests check that the code screen registers and
 * removes its SMS receiver as it comes and goes, that leaving while a code is being resent throws
 * nothing uncaught, and that the developer options write the chosen server index.
 */
package no.zalnevik.onlinebank.activation

import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.LaunchActivity
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.TestBank.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The TestBank server is set up before the host activity is built on the next line, because
     * property initialisers run in order and the activity must find the server configured.
     */
    private val server = TestBank.setUp(app)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Every test starts on the welcome screen, which is the host's first destination.
     */
    private val host = Robolectric.buildActivity(ActivationHost::class.java).setup().get()

    /**
     * The navigation host's primary navigation fragment is the screen on show now, so each call
     * returns the current destination, not a kept reference.
     */
    private fun screen(): Fragment = host.supportFragmentManager.findFragmentById(R.id.activation_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    /**
     * Returns null when no dialog has been shown or it has no message view, so a polling check can
     * simply compare the result with the text it expects.
     */
    private fun dialogText(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The code screen, as a user who activates by SMS reaches it, with the code sent. */
    private fun codeScreen(): ActivationCodeFragment {
        val welcome = screen().requireView()
        welcome.findViewById<TextInputLayout>(R.id.ssn_layout).editText!!.setText(TestBank.SSN)
        // With DEVICE_ONLY the welcome button leads straight to the code screen; the BANK_ID test
        // below first passes through EvryLoginFragment.
        welcome.findViewById<Spinner>(R.id.method_spinner).setSelection(ActivationMethod.DEVICE_ONLY.ordinal)
        welcome.findViewById<Button>(R.id.welcome_button).performClick()
        // Polls until the identifier preference is written, and only then reads the current screen
        // as the code screen.
        idleUntil { prefs.getString("identifier", null) != null }
        return screen() as ActivationCodeFragment
    }

    @Test
    fun newUserActivatesWithTheSentCodeAndAPinTypedTwice() {
        val welcome = screen().requireView()
        welcome.findViewById<TextInputLayout>(R.id.ssn_layout).editText!!.setText(TestBank.SSN)
        // BANK_ID sends the user through the identity login web view before the code screen
        // appears.
        welcome.findViewById<Spinner>(R.id.method_spinner).setSelection(ActivationMethod.BANK_ID.ordinal)
        welcome.findViewById<Button>(R.id.welcome_button).performClick()
        idleUntil { screen() is EvryLoginFragment }

        // The identity login's redirect back, as the web view reports it to its client
        val webView = (screen() as EvryLoginFragment).binding!!.evryLoginWebview
        // Calls onPageFinished directly with a redirect URL on the test server, because no real
        // login page loads under Robolectric.
        shadowOf(webView).webViewClient.onPageFinished(webView, server.url() + "idp_login/evry?code=identity")
        idleUntil { prefs.getString("identifier", null) != null }
        val codeScreen = screen() as ActivationCodeFragment
        // Reads the code the test server recorded for this SSN, so the test can type the right one
        // and also one that is surely wrong.
        val sent = server.sentCode(TestBank.SSN)

        // Picks a code that differs from the sent one: if the sent code is eight zeros it types
        // eight ones, and otherwise eight zeros.
        codeScreen.binding!!.inputField.setText(if (sent == "00000000") "11111111" else "00000000")
        codeScreen.binding!!.button.performClick()
        // The wrong code only opens the error dialog and the screen stays put, so the right code
        // can then be typed into the same fragment.
        idleUntil { dialogText() == "Wrong activation code" }
        codeScreen.binding!!.inputField.setText(sent)
        codeScreen.binding!!.button.performClick()
        idleUntil { screen() is SetPinFragment }

        val pins = (screen() as SetPinFragment).binding!!
        pins.pin1.setText("1234")
        pins.pin2.setText("1243")
        pins.setPinButton.performClick()
        // Different PINs show the pins_differ error on the second field and do not advance, so the
        // same binding is used again for the retry.
        assertEquals(app.getString(R.string.pins_differ), pins.pin2Layout.error)
        pins.pin2.setText("1234")
        pins.setPinButton.performClick()
        // The host finishes only once the PIN is saved, and after that the stored state can be
        // checked.
        idleUntil { host.isFinishing }

        assertEquals(LaunchActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // activation_version is read with 0 as its default, so a finished activation has to have
        // written 2 here.
        assertEquals(2, prefs.getInt("activation_version", 0))
        val component = (app as ApplicationSSF).mainComponent
        val device = runBlocking {
            // Uses the app's own API service with a token from createJwtService for the stored
            // identifier, so the server confirms the device's status itself.
            component.provideApiService().getDevice(component.createJwtService().token, prefs.getString("identifier", null)!!)
        }.body()!!
        assertEquals(ActivationStatus.ACTIVE, device.status)
        // Only the PIN's length is stored, read here with 0 as the default.
        assertEquals(TestBank.PIN.length, prefs.getInt("pin_length", 0))
    }

    @Test
    fun theCodeScreenListensForTheSmsOnlyWhileItIsShown() {
        // a production server's configuration, under which the code screen listens for the activation SMS
        val configurationHandler = (app as ApplicationSSF).mainComponent.configurationHandlerProvider.get()
        idleUntil { configurationHandler.configuration.environment == "TEST" }
        configurationHandler.configuration.environment = "PROD"
        // Counts the app's registered receivers that listen for SMS_RETRIEVED_ACTION.
        fun smsListeners() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) }
        codeScreen()
        // Exactly one receiver is registered once the code screen shows under PROD, and a second
        // one would mean it was registered twice.
        assertEquals(1, smsListeners())
        host.onBackPressed()
        idleUntil { screen() is WelcomeFragment }
        // Going back to the welcome screen has to remove the receiver again, so none is left
        // listening.
        assertEquals(0, smsListeners())
    }

    @Test
    fun leavingTheCodeScreenWhileTheCodeIsSentAgainIsNoCrash() {
        // what would end the app on a device: an exception that nothing on the main thread catches
        val crashes = ArrayList<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Every uncaught exception on the test thread is collected instead of failing at once, so
        // the test can check afterwards that none happened.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // The footer click starts sending the code again, and Back follows at once, before the
            // reply arrives.
            codeScreen().binding!!.footerLayout.performClick()
            host.onBackPressed()
            // Runs the pending fragment transactions now, so the code screen is torn down while
            // the resend is still outstanding.
            host.supportFragmentManager.findFragmentById(R.id.activation_host_fragment)!!.childFragmentManager.executePendingTransactions()
            idleUntil { screen() is WelcomeFragment }
        } finally {
            // The previous handler is put back even if waiting fails, so other tests are not
            // affected.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Compared with an empty list, so any collected exception shows up in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun developerOptionsSwitchTheServerEntry() {
        // A long click on the logo is the way into the developer options.
        screen().requireView().findViewById<android.view.View>(R.id.logo).performLongClick()
        idleUntil { screen() is DeveloperOptionsFragment }
        screen().requireView().findViewById<Spinner>(R.id.spinner).setSelection(5)
        // The spinner position is stored directly as url_index, and -1 as the default shows that
        // nothing has been written yet.
        idleUntil { prefs.getInt("url_index", -1) == 5 }
    }
}
