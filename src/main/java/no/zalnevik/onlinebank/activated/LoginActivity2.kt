/*
 * Runs the PIN login screen, with a side drawer of settings and login by fingerprint or other
 * strong biometrics. onCreate injects the dependencies, inflates the layout, fills the drawer from
 * user settings and wires every listener, telling views apart by integer index. onStart restarts
 * the activity if the language moved between Norwegian and another language. It then either
 * schedules an automatic biometric prompt, enrols biometrics with a PIN passed in the intent, or
 * focuses the PIN field, and finally shows a deep-link card or updates operational status.
 * Enrolment encrypts the PIN under a biometric-bound cipher as "bio_password"; biometric login
 * decrypts it and hands it to submitPin, whose result failures come back through showLoginError.
 */
package no.zalnevik.onlinebank.activated

import base.BaseActivity
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.login.BiometricToggleListener
import app.login.DismissDialogListener
import app.login.LoginPinRunnable
import app.login.LoginClickListener
import app.login.LoginDelayedAction
import app.login.LoginDialogClickListener
import app.login.LoginDrawerListener
import app.login.PlainDismissListener
import app.login.updateOperationalStatus
import app.login.PinTextWatcher
import app.login.validatePin
import api.PreferenceStore
import db.CmsClient
import ui.RequestWrapper
import app.onlinebank.requestFocusDelayed
import api.ActionLogger
import api.ApiService
import api.SessionTimer
import binding.NavDrawerBinding
import device.DeviceInfoHandler
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler
import no.zalnevik.onlinebank.sam.LoginMethod
import logging.Logger2
import java.security.UnrecoverableKeyException
import java.util.Locale
import javax.inject.Inject

class LoginActivity2 : BaseActivity() {
    /**
     * Main-thread handler; onStart posts the automatic biometric action on it with a 300 ms delay,
     * and being a public field it is reachable from the helper classes built with this activity.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    lateinit var binding: NavDrawerBinding

    @JvmField var isLoginInProgress = false

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var analyticsWrapper: ActionLogger

    @Inject
    lateinit var userProfileChecker: UserProfileChecker

    @Inject
    lateinit var biometricKeyHandler: BiometricKeyHandler

    @Inject
    lateinit var passwordKeyHandler: PasswordKeyHandler
    /**
     * Language captured in onCreate, so onStart can tell whether the setting changed while the
     * activity sat in the background.
     */
    private var userLanguage: String? = null
    @Inject
    lateinit var jwtService: JwtService
    @Inject
    lateinit var deviceInfoHandler: DeviceInfoHandler
    @Inject
    lateinit var preferences: PreferenceStore

    @Inject
    lateinit var sessionKeeper: SessionTimer

    @Inject
    lateinit var cmsClient: CmsClient

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any @Inject field is touched; userProfileChecker is first
        // used a few lines below.
        val appComponent = (application as ApplicationSSF).mainComponent
        val subcomponent = appComponent.createSubcomponent(RequestWrapper(this))
        subcomponent.inject(this)
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = NavDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userProfileChecker.checkUserProfile(this)
        userLanguage = getUserSettings().getLanguage()
        // Hidden until onStart decides whether the deep-link card applies.
        binding.card.visibility = View.INVISIBLE
        // The counter limit follows the configured PIN length.
        binding.inputLayout.counterMaxLength = getUserSettings().getPinLength()
        binding.subtitle.text = String.format(
            "%s, %s",
            getString(R.string.welcome_activation),
            getUserSettings().getUserName()
        )
        // The overview entry exists only for users whose start page is "QUICK_ACTIONS"; otherwise
        // it keeps its layout visibility.
        if (getUserSettings().getStartPage() == "QUICK_ACTIONS") {
            binding.menuBinding.overview.visibility = View.VISIBLE
            // Each clickable view in onCreate gets its own index, 0 to 8, so one listener class
            // can tell the sources apart.
            binding.menuBinding.overview.setOnClickListener(LoginClickListener(this, 0))
        }
        binding.menuBinding.reactivate.setOnClickListener(LoginClickListener(this, 1))
        binding.menuBinding.name.text = getString(R.string.hi, getUserSettings().getUserName())
        binding.menuBinding.currencyConverter.setOnClickListener(LoginClickListener(this, 2))
        binding.secondaryDrawer.addDrawerListener(LoginDrawerListener(this))

        binding.menuButton.setOnClickListener(LoginClickListener(this, 3))
        binding.menuBinding.closeButton.setOnClickListener(LoginClickListener(this, 4))
        binding.menuBinding.licenses.setOnClickListener(LoginClickListener(this, 5))
        binding.menuBinding.versionNumber.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        binding.menuBinding.versionNumber.setOnClickListener(LoginClickListener(this, 6))

        // The switches are only enabled and set when strong biometrics can authenticate; otherwise
        // they keep their layout state.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
        ) {
            binding.menuBinding.biometricSwitch.isChecked = getUserSettings().isBiometricEnabled()
            binding.menuBinding.biometricSwitch.isEnabled = true
            if (getUserSettings().isBiometricEnabled()) {
                binding.menuBinding.autoBiometricLabel.visibility = View.VISIBLE
                binding.menuBinding.autoBiometricSwitch.visibility = View.VISIBLE
                binding.menuBinding.autoBiometricSwitch.isChecked =
                    getUserSettings().isAutoBiometricEnabled()
            }
        }

        binding.menuBinding.callUsLayout.setOnClickListener(LoginClickListener(this, 7))
        // The toggle listeners are attached after the isChecked assignments above, so setting the
        // initial states does not fire them.
        binding.menuBinding.autoBiometricSwitch.setOnCheckedChangeListener(
            BiometricToggleListener(
                this,
                0
            )
        )
        binding.menuBinding.biometricSwitch.setOnCheckedChangeListener(
            BiometricToggleListener(
                this,
                1
            )
        )
        binding.loginPinField.addTextChangedListener(PinTextWatcher(this))

        binding.icon.setOnClickListener(LoginClickListener(this, 8))
        // Applied once so the box colour matches the empty error state from the start.
        updatePinFieldStyle()
    }


    public override fun onStart() {
        super.onStart()
        var mustRestart = false
        // The language check is skipped while a "pin" extra is present, so a biometric enrolment
        // request is never lost to a restart.
        if (intent.getStringExtra("pin") == null) {
            val previousLanguage = userLanguage
            // Null counts as Norwegian; "no" and "NO" are matched case-sensitively, "nb" and "nn"
            // in any case. Example: "nb_NO" gives true, "en" gives false, so going from "nb" to
            // "en" triggers a restart, while "No" matches none of the tests.
            val wasNorwegian = previousLanguage == null ||
                    previousLanguage.startsWith("no") ||
                    previousLanguage.startsWith("NO") ||
                    previousLanguage.startsWith("nb", true) ||
                    previousLanguage.startsWith("nn", true)
            val currentLanguage = getUserSettings().getLanguage()
            val isNorwegian = currentLanguage == null ||
                    currentLanguage.startsWith("no") ||
                    currentLanguage.startsWith("NO") ||
                    currentLanguage.startsWith("nb", true) ||
                    currentLanguage.startsWith("nn", true)
            if (wasNorwegian != isNorwegian) {
                // language setting changed, restart the activity
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
                mustRestart = true
            }
        }
        // Without this return, the finishing instance would still start biometric prompts or
        // status requests.
        if (mustRestart) {
            // don't continue since the activity was restarted
            return
        }
        // Automatic biometric login needs both flags; it takes precedence over any "pin" extra.
        if (getUserSettings().isBiometricEnabled() && getUserSettings().isAutoBiometricEnabled()) {
            mainHandler.postDelayed(LoginDelayedAction(this, 0), 300)
        } else {
            if (intent.getStringExtra("pin") != null) {
                // A PIN passed in the intent is used to set up biometric login.
                val pin = intent.getStringExtra("pin")
                if (pin != null) {
                    if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                        BiometricManager.BIOMETRIC_SUCCESS
                    ) {
                        // The extra is removed only after enrolment starts, so a later onStart
                        // will not enrol again; if biometrics are unavailable it stays, and the
                        // language check stays skipped.
                        enableFingerprint(pin, true)
                        intent.removeExtra("pin")
                    }
                }
            } else {
                if (binding.loginPinField != null) {
                    binding.loginPinField.requestFocusDelayed()
                }
            }
        }
        // The fingerprint icon is shown only when strong biometrics work and biometric login is
        // switched on.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS && getUserSettings().isBiometricEnabled()
        ) {
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }
        val deepLink = getUserSettings().getDeepLink()
        // A stored deep link containing "/" turns the card green with the continue text; otherwise
        // the card is hidden and the status update runs in lifecycleScope, tied to this activity's
        // lifecycle.
        if (deepLink != null && deepLink.contains("/")) {
            binding.card.setCardBackgroundColor(resources.getColor(R.color.green))
            binding.avatar.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.dark_green))
            binding.card.visibility = View.VISIBLE
            binding.title.text = resources.getString(R.string.continue_deeplink)
        } else {
            binding.card.visibility = View.INVISIBLE
            lifecycleScope.launch {
                updateOperationalStatus()
            }
        }
    }

    /**
     * Handle fingerprint enable-checkbox listener action.
     *
     * @param pin The PIN to store for biometric login.
     * @param isChecked Passed on to the action run after a successful enrolment.
     */
    fun enableFingerprint(pin: String, isChecked: Boolean) {
        try {
            // Reset/delete biometric key first.
            biometricKeyHandler.deleteBiometricKey()
            val executor = ContextCompat.getMainExecutor(this)
            val biometricPrompt = BiometricPrompt(this, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    public override fun onAuthenticationError(
                        errorCode: Int, errString: CharSequence
                    ) {
                        Logger2.debug("$errorCode, $errString")
                        // Errors, including the user pressing the negative button, run the delayed
                        // action with index 3 on the UI thread.
                        runOnUiThread(LoginDelayedAction(this@LoginActivity2, 3))
                    }

                    public override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                    ) {
                        Logger2.debug("success")
                        // authenticate was given a CryptoObject, so one is expected back; these !!
                        // checks run in the callback, outside the try below.
                        val cryptoObject = result.cryptoObject!!
                        val cipher = cryptoObject.cipher!!
                        // Stored under the same "bio_password" alias that promptBiometricLogin
                        // decrypts.
                        biometricKeyHandler.encryptAndStore(pin, "bio_password", cipher)
                        // The flag is set only after the PIN is stored, so biometric login is
                        // never enabled without a stored secret.
                        getUserSettings().setBiometricEnabled(true)
                        runOnUiThread(
                            LoginPinRunnable(
                                this@LoginActivity2,
                                isChecked,
                                pin
                            )
                        )
                    }

                    public override fun onAuthenticationFailed() {
                        Logger2.debug("onAuthenticationFailed")
                        // Called for each unrecognised attempt while the prompt stays open, so the
                        // action with index 4 can run more than once.
                        runOnUiThread(LoginDelayedAction(this@LoginActivity2, 4))
                    }
                })
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.enable_fingerprint))
                .setDescription(getString(R.string.use_fingerprint))
                .setNegativeButtonText(getString(R.string.dont_use))
                .build()
            biometricPrompt.authenticate(
                promptInfo,
                BiometricPrompt.CryptoObject(biometricKeyHandler.createEncryptCipher()!!)
            )

        } catch (e: Exception) {
            // Unchecking the switch fires its BiometricToggleListener if it was checked, since the
            // listener is already attached.
            Logger2.error(e)
            binding.loginPinField.requestFocusDelayed()
            binding.menuBinding.biometricSwitch.isChecked = false
        }
    }

    /**
     * Prompt fingerprint login.
     */
    fun promptBiometricLogin() {
        val executor = ContextCompat.getMainExecutor(this)
        val biometricPrompt = BiometricPrompt(
            this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                public override fun onAuthenticationError(
                    errorCode: Int, errString: CharSequence
                ) {
                    // ERROR_NEGATIVE_BUTTON means the user chose Cancel, which is not reported as
                    // a login error.
                    if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        analyticsWrapper.sendAction("Login_Error", errString.toString())
                    }
                    binding.loginPinField.requestFocusDelayed()
                    Logger2.debug("$errorCode, $errString")
                }

                public override fun onAuthenticationSucceeded(
                    authenticationResult: BiometricPrompt.AuthenticationResult
                ) {
                    analyticsWrapper.sendAction("Login", "Fingerprint")
                    val cryptoObject = authenticationResult.cryptoObject!!
                    val cipher = cryptoObject.cipher!!
                    // Decrypting with the authenticated cipher gives back the PIN stored by
                    // enableFingerprint.
                    val pin = biometricKeyHandler.decryptString(
                        "bio_password",
                        cipher
                    )
                    // The login method is recorded before submitting, so the validation path can
                    // see the PIN came from biometrics.
                    getUserSettings().setLoginMethod(LoginMethod.LOGIN_BIOMETRIC)
                    this@LoginActivity2.submitPin(pin)
                }

                public override fun onAuthenticationFailed() {
                    binding.loginPinField.requestFocusDelayed()
                }
            })
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.app_name))
            .setDescription(getString(R.string.confirm_biometric))
            .setNegativeButtonText(getString(R.string.cancel))
            .setConfirmationRequired(false)
            .build()
        try {
            // Building the decrypt cipher fails when the key has been invalidated, for example
            // after new biometrics are enrolled on the device.
            biometricPrompt.authenticate(
                promptInfo,
                BiometricPrompt.CryptoObject(biometricKeyHandler.createDecryptCipher())
            )
        } catch (e: Exception) {
            // An unusable key cannot be recovered, so biometric login is turned off, the key
            // deleted, the icon hidden and the user asked to activate again.
            if (e is KeyPermanentlyInvalidatedException || e is UnrecoverableKeyException) {
                // The biometric key is no longer usable; disable biometric login.
                Logger2.error(e)
                getUserSettings().setBiometricEnabled(false)
                biometricKeyHandler.deleteBiometricKey()
                binding.icon.visibility = View.GONE
                showActivationDialog()
            } else {
                // Other failures are only logged; no prompt appears and the PIN field is not
                // focused here.
                Logger2.error(e)
            }
        }
    }

    /**
     * Shared by promptBiometricLogin and by showLoginError for code 1164; the two buttons are told
     * apart by listener index 1 and 2.
     */
    fun showActivationDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(R.string.activate_biometrics)
        builder.setMessage(R.string.biometrics_changed)
        builder.setPositiveButton(R.string.activate, LoginDialogClickListener(this, 1))
        builder.setNegativeButton(R.string.no, LoginDialogClickListener(this, 2))
        val alert = builder.create()
        alert.show()
    }

    /**
     * Only the unthemed look is changed: grey box without error, light red box with one.
     */
    fun updatePinFieldStyle() {
        if (!isThemed) {
            if (binding.inputLayout.error == null) {
                binding.inputLayout.setBoxBackgroundColorResource(R.color.ssf_grey_100)
            } else {
                binding.inputLayout.setBoxBackgroundColorResource(R.color.ssf_red_50)
            }
        }
    }

    /**
     * Shows a dialog with a single OK button that only dismisses it; the view argument is not
     * read.
     */
    fun reactivateClicked(view: View) {
        Logger2.logEvent("reactivateClicked")
        val builder = MaterialAlertDialogBuilder(this@LoginActivity2)
        builder.setTitle(R.string.trouble_logging_in)
        builder.setMessage(R.string.unable_to_log_in)
        builder.setPositiveButton(R.string.ok, PlainDismissListener.instance)
        builder.create().show()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // Only applied from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    companion object {
        const val NO_ERROR = 0

        /**
         * Show login error.
         *
         * @param errorCode The error code to report.
         */
        @JvmStatic
        fun LoginActivity2.showLoginError(errorCode: Int) {
            var textError: String? = null
            // Re-enabled first so the user can type again whatever the outcome.
            binding.loginPinField.isEnabled = true

            // these codes are reported as network errors
            val mappedCode = if (errorCode == -7 ||
                errorCode == -6 ||
                errorCode == -5 ||
                errorCode == -4
            ) {
                1113
            } else {
                errorCode
            }

            when (mappedCode) {
                1214 -> {
                    textError = getString(R.string.wrong_pin)
                }
                1215 -> {
                    // Codes 1215 and 2121 clear the field, show a modal dialog and return early,
                    // so no inline error, analytics or style update follows.
                    binding.loginPinField.setText("")
                    Logger2.logEvent("showDeviceLocked")
                    val reactivateAlert = MaterialAlertDialogBuilder(
                        this)
                    reactivateAlert.setTitle(R.string.account_locked)
                    reactivateAlert.setMessage(R.string.you_have_entered_wrong)
                    reactivateAlert.setPositiveButton(
                        R.string.reactivate,
                        LoginDialogClickListener(this, 3)
                    )
                    reactivateAlert.setNegativeButton(R.string.cancel, DismissDialogListener.loginDismiss)
                    reactivateAlert.create().show()
                    return
                }
                2121 -> {
                    binding.loginPinField.setText("")
                    Logger2.logEvent("showDeviceDisabled")
                    val disabledAlert = MaterialAlertDialogBuilder(
                        this)
                    disabledAlert.setTitle(R.string.device_deactivated)
                    disabledAlert.setMessage(R.string.device_has_been_disabled)
                    disabledAlert.setPositiveButton(
                        R.string.reactivate,
                        LoginDialogClickListener(this, 4)
                    )
                    disabledAlert.setNegativeButton(
                        R.string.cancel,
                        PlainDismissListener.instance
                    )
                    disabledAlert.create().show()
                    return
                }
                1164 -> {
                    // The activation dialog carries the message; the field error becomes an empty
                    // string.
                    showActivationDialog()
                    textError = ""
                }
                1113 -> {
                    textError = getString(R.string.network_error)
                }
                1158 -> {
                    // An empty string here, not null, as for 1164.
                    textError = ""
                }
                1069 -> {
                    textError = getString(R.string.system_clock_bad)
                }
                else -> {
                    // Network codes are already handled above, so errorCode equals mappedCode here
                    // and is shown as is.
                    textError = getString(R.string.technical_error, errorCode)
                }
            }
            // The field is cleared for every inline error, so a wrong PIN is never left to
            // resubmit.
            binding.loginPinField.setText("")
            binding.inputLayout.error = textError

            if (binding.loginPinField != null) {
                binding.loginPinField.requestFocusDelayed()
            }
            // Locale.US keeps the number in ASCII digits whatever the device locale, e.g. "-5" or
            // "1214".
            analyticsWrapper.sendAction(
                "Login_Error",
                String.format(Locale.US, "%d", errorCode)
            )
            // Runs after the error is set so the box colour follows the new error state.
            updatePinFieldStyle()
        }

        /**
         * Submit PIN.
         *
         * @param pin The pin.
         */
        @JvmStatic
        fun LoginActivity2.submitPin(pin: String?) {
            val currentFocus = currentFocus
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden using the focused view's window token; with nothing focused
            // this step is skipped.
            currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
            lifecycleScope.launch {
                // A null PIN is sent as an empty string; the coroutine is cancelled if the
                // activity is destroyed before validation ends.
                this@submitPin.validatePin(pin.orEmpty())
            }
        }
    }
}
