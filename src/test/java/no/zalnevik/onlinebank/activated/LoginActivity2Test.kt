/*
 * Robolectric tests of the PIN login screen against TestBank's server, with a device activation
 * run for each test instance. They cover a wrong and a right PIN and the failed-attempt counter, a
 * deactivated device's dialog, and turning biometrics on with the PIN before logging in with them.
 * They also cover the CMS status card and where the drawer's items lead.
 */
package no.zalnevik.onlinebank.activated

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.biometric.BiometricViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.TestBank.idleUntil
import no.zalnevik.onlinebank.activation.ActivationHost
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginActivity2Test {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Runs in the constructor, and JUnit makes a new instance for every test, so each test starts
     * from its own activation.
     */
    private val device = TestBank.activate(app)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Builds the screen with no intent and takes it through setup to resumed.
     */
    private fun login(): LoginActivity2 = Robolectric.buildActivity(LoginActivity2::class.java).setup().get()

    /**
     * Pops the next intent this activity started, so two calls in a row return two different
     * starts, or null.
     */
    private fun LoginActivity2.started(): Intent? = shadowOf(this).nextStartedActivity

    private fun dialogText(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Answers the shown biometric prompt as the framework does: authenticated, with the prompt's crypto object. */
    private fun passBiometricPrompt(activity: LoginActivity2) {
        idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // The cipher is read by reflection from the androidx view model's crypto object, so the
        // success carries the cipher the app set up for this prompt.
        val cipher = ReflectionHelpers.getField<androidx.biometric.BiometricPrompt.CryptoObject>(
            ViewModelProvider(activity)[BiometricViewModel::class.java], "mCryptoObject").cipher!!
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        // The pending session is read and the static field cleared before its callback is invoked.
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
        // The framework result is built by reflection, with the cipher wrapped in the framework's
        // crypto object and the biometric result type.
        val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
            ClassParameter.from(BiometricPrompt.CryptoObject::class.java, BiometricPrompt.CryptoObject(cipher)),
            ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
        ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(result)
    }

    @Test
    fun rightPinOpensTheOnlineBankAndAWrongOneIsCounted() {
        val activity = login()
        activity.binding.loginPinField.setText("9999")
        // Entering the text alone starts the check; idleUntil waits until the error is set.
        idleUntil { activity.binding.inputLayout.error != null }
        assertEquals(app.getString(R.string.wrong_pin), activity.binding.inputLayout.error)
        assertEquals(1, prefs.getInt("password_failed_attempts", 0))

        activity.binding.loginPinField.setText(TestBank.PIN)
        idleUntil { activity.isFinishing }
        val intent = activity.started()!!
        assertEquals(OnlineBankActivity::class.java.name, intent.component!!.className)
        // The online bank is started with a password_key extra, and the right PIN resets the
        // failed-attempt count to 0.
        assertNotNull(intent.getStringExtra("password_key"))
        assertEquals(0, prefs.getInt("password_failed_attempts", 0))
    }

    @Test
    fun deactivatedDeviceShowsItsDialog() {
        // The device is deactivated on the server before the screen starts. The right PIN then
        // brings the you_have_entered_wrong dialog, and the screen stays open.
        TestBank.server.deactivateDevice(device.id!!)
        val activity = login()
        activity.binding.loginPinField.setText(TestBank.PIN)
        idleUntil { dialogText() == app.getString(R.string.you_have_entered_wrong) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun biometricsEnabledWithThePinThenLogIn() {
        // Makes the biometric manager report that it can authenticate, before the screen is built.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = login()
        activity.binding.menuBinding.biometricSwitch.performClick()
        // The switch first asks for the PIN in a dialog, and the biometric prompt follows.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.pin_input).setText(TestBank.PIN)
        passBiometricPrompt(activity)
        // Once biometrics are on, the icon shows and bio_password_data is stored.
        idleUntil { activity.binding.icon.visibility == View.VISIBLE }
        assertNotNull(prefs.getString("bio_password_data", null))

        activity.binding.icon.performClick()
        passBiometricPrompt(activity)
        idleUntil { activity.isFinishing }
        assertEquals(OnlineBankActivity::class.java.name, activity.started()!!.component!!.className)
    }

    @Test
    fun statusCardShowsTheCmsMessage() {
        val activity = login()
        idleUntil { activity.binding.card.visibility == View.VISIBLE }
        assertEquals("Planlagt vedlikehald søndag kl. 02–04.", activity.binding.title.text.toString())
    }

    @Test
    fun drawerItemsReachTheirScreens() {
        // Set before the screen is built; with QUICK_ACTIONS, the overview item is expected to
        // open QuickActionHostActivity.
        prefs.edit().putString("launchScreen", "QUICK_ACTIONS").commit()
        // A cached file named page, which the version number click must delete.
        File(app.cacheDir, "page").writeText("cached")
        val activity = login()
        val menu = activity.binding.menuBinding
        val screens = mapOf<View, String>(menu.overview to QuickActionHostActivity::class.java.name,
            menu.currencyConverter to CurrencyExchangeActivity::class.java.name,
            menu.licenses to OssLicensesMenuActivity::class.java.name)
        for ((item, screen) in screens) {
            item.performClick()
            // started pops the intents in turn, so each click is checked against its own start.
            assertEquals(screen, activity.started()!!.component!!.className)
        }
        menu.callUsLayout.performClick()
        // The call-us item starts an intent whose data is this tel: URI.
        assertEquals("tel:12345678", activity.started()!!.data.toString())
        menu.versionNumber.performClick()
        assertFalse(File(app.cacheDir, "page").exists())

        // Confirming reactivation in the dialog finishes the screen, opens ActivationHost and sets
        // activation_version to 0.
        menu.reactivate.performClick()
        ShadowDialog.getLatestDialog().let { it as androidx.appcompat.app.AlertDialog }
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(ActivationHost::class.java.name, activity.started()!!.component!!.className)
        assertEquals(0, prefs.getInt("activation_version", -1))
    }
}
