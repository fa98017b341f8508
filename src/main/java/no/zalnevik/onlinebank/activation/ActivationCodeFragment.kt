/*
 * Runs the device-activation screen: it asks the backend for an activation code, puts the code
 * into the input field when one arrives, and reports server errors in the field or in dialogs.
 * onAttach takes the API service, preference store and configuration from the application
 * component before onCreateView binds the layout and starts the request. In PROD and ACC it also
 * starts an SMS user-consent request: SmsReceiver gets the broadcast and opens the consent screen,
 * and onActivityResult pulls the code from the returned message. The binding and the receiver
 * exist only between onCreateView and onDestroyView.
 */
package no.zalnevik.onlinebank.activation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation

import app.activation.handlers.ActivationCodeTextWatcher
import app.activation.handlers.ButtonClickListener
import app.activation.handlers.DialogButtonAction
import app.activation.handlers.ResendCodeAction

import base.BaseActivity

import app.login.DialogActionListener

import api.AppComponent
import api.ApiService
import api.ConfigurationHandler
import api.PreferenceStore

import binding.LoginBinding

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.disposables.CompositeDisposable

import java.security.ProviderException
import java.util.regex.Pattern

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import logging.Logger2

import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF

import retrofit2.HttpException

import app.onlinebank.requestFocusDelayed

/**
 * The layout id passed to the constructor is inflated again by onCreateView, which returns the
 * bound root instead.
 */
class ActivationCodeFragment : Fragment(R.layout.fragment_activation_code) {

    lateinit var apiService: ApiService
    lateinit var userContextEnvironment: PreferenceStore
    lateinit var configurationHandler: ConfigurationHandler
    /**
     * Set in onAttach from the host's isThemed flag, and false when the host is not a
     * BaseActivity; when true, updateErrorBoxColor leaves the box color alone.
     */
    var isEmbedded = false
    /**
     * Assigned only after initActivation succeeds, so navigateToSetPin throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    lateinit var deviceActivation: DeviceActivation
    /**
     * Read from the "so" argument on first creation and sent to the backend as authToken.
     */
    var source: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access outside that
     * window throws.
     */
    var binding: LoginBinding? = null

    private val cancellable = CompositeDisposable()
    private val smsReceiver = SmsReceiver()
    /**
     * Lets onDestroyView unregister only a receiver that was registered, since the non-PROD/ACC
     * paths never register one.
     */
    private var smsReceiverRegistered = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any result other than OK with data, such as the user declining consent, falls to the
            // else branch and moves focus to the input field.
            SMS_CONSENT_REQUEST -> if (resultCode == Activity.RESULT_OK && data != null) {
                // Get SMS message content
                val message: String? = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // Strips whitespace, then every character that is not a digit or a dot, so "Code
                // 1234 5678" becomes "12345678".
                val code: String? = message?.let {
                    val whitespace: Pattern = Pattern.compile("\\s+")
                    var text = whitespace.matcher(message).replaceAll("")

                    val digits: Pattern = Pattern.compile("[^\\d.]")
                    text = digits.matcher(text).replaceAll("")
                    text
                }

                // Only an 8-character result is accepted; dots survive the filtering and count
                // toward that length, so "1234 5678." gives 9 and is ignored.
                if (code != null && code.length == 8) {
                    binding!!.inputField.setText(code)
                    // The snackbar is shown only when the host still has its content view.
                    activity?.findViewById<View>(android.R.id.content)?.let {
                        Snackbar.make(
                                requireActivity().findViewById(android.R.id.content),
                                R.string.activation_code_received,
                                Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                binding!!.inputField.let {
                    it.requestFocusDelayed()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = context.applicationContext as ApplicationSSF
        val component = app.mainComponent
        apiService = component.provideApiService()
        userContextEnvironment = component.userEnvironmentProvider.get()
        configurationHandler = component.configurationHandlerProvider.get()
        // Read once per attach; later calls to updateErrorBoxColor use this cached value.
        isEmbedded = (activity as? BaseActivity)?.isThemed ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_activation_code, container, false)
        binding = LoginBinding.bind(rootView)

        // Sets the initial box color before any error exists, which gives the blue background
        // outside embedded mode.
        updateErrorBoxColor()
        binding!!.inputField.addTextChangedListener(ActivationCodeTextWatcher(this))
        // The same listener class serves three views, told apart by the index 0, 1 or 2.
        binding!!.footerLayout.setOnClickListener(ButtonClickListener(this, 0))
        binding!!.contentLayout.setOnClickListener(ButtonClickListener(this, 1))
        binding!!.button.setOnClickListener(ButtonClickListener(this, 2))

        // Only PROD and ACC configurations take part in SMS consent; other environments rely on
        // manual entry or a code in the response.
        if (configurationHandler.configuration.environment == "PROD" || configurationHandler.configuration.environment == "ACC") {
            // Ask Play services to offer the activation SMS from this sender
            SmsRetriever.getClient(requireContext()).startSmsUserConsent("SSF")

            val filter = IntentFilter().apply {
                addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            }
            // Registered on the activity with SmsRetriever.SEND_PERMISSION, so only senders that
            // hold that permission can deliver the exported broadcast.
            ContextCompat.registerReceiver(requireActivity(), smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
            smsReceiverRegistered = true
        }
        // On recreation the saved state is non-null, so no second code is requested; the first run
        // needs the "so" argument, or source!! throws.
        if (savedInstanceState == null) {
            source = arguments?.getString("so")
            requestActivationCode(source!!, "SMS")
        }

        return binding!!.rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here instead of in onDestroyView, so it lasts as long as the fragment instance.
        cancellable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (smsReceiverRegistered) {
            // Unregisters from the same activity used for registration, before the binding is
            // dropped.
            requireActivity().unregisterReceiver(smsReceiver)
            smsReceiverRegistered = false
        }
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the button when the field already holds 8 characters on return to the screen.
        binding!!.inputField.text?.let {
            if (it.length == 8) {
                binding!!.button.isEnabled = true
            }
        }
    }

    fun updateErrorBoxColor() {
        if (!isEmbedded) {
            if (binding!!.inputLayout.error == null) {
                binding!!.inputLayout.setBoxBackgroundColorResource(R.color.ssf_blue_100)
            } else {
                binding!!.inputLayout.setBoxBackgroundColorResource(R.color.ssf_red_50)
            }
        }
    }

    fun requestActivationCode(source: String, method: String) {
        // Runs in lifecycleScope, so destroying the fragment cancels the call; that cancellation
        // is rethrown below instead of being shown as an error.
        lifecycleScope.launch {
            try {
                deviceActivation = apiService.initActivation(
                        DeviceActivation(
                                ssn = userContextEnvironment.ssn,
                                authMethod = configurationHandler.activationMethod,
                                appId = BuildConfig.APPLICATION_ID,
                                authToken = source
                        ), method
                )

                // A missing id throws IllegalStateException through error(); it skips the specific
                // catches and reaches the generic one, which shows generic_error as the field
                // error.
                userContextEnvironment.identifier = deviceActivation.id ?: error(getString(R.string.generic_error))

                FirebaseCrashlytics.getInstance().setUserId(deviceActivation.id!!)

                // A response that already carries a code fills the field at once, just as an SMS
                // consent result does.
                if (!deviceActivation.code.isNullOrEmpty()) {
                    binding!!.inputField.setText(deviceActivation.code)
                    Snackbar.make(
                            requireActivity().findViewById(android.R.id.content),
                            R.string.activation_code_received,
                            Snackbar.LENGTH_SHORT
                    ).show()
                }
                if (method == "EMAIL") {
                    Snackbar.make(
                            requireActivity().findViewById(android.R.id.content),
                            R.string.email_sent,
                            Snackbar.LENGTH_SHORT
                    ).show()
                }
            } catch (e: java.lang.IllegalArgumentException) {
                Logger2.error(e)
                val hostActivity = requireActivity()
                MaterialAlertDialogBuilder(hostActivity).setMessage("The phone language is not supported. Please temporarily change to English or Norwegian for the activation process.")
                        .setPositiveButton("Language settings", ResendCodeAction(hostActivity, "The phone language is not supported. Please temporarily change to English or Norwegian for the activation process."))
                        .setNegativeButton("Close", DialogActionListener(hostActivity))
                        .setCancelable(false)
                        .show()
            } catch (e: ProviderException) {
                Logger2.error(e)
                val hostActivity = requireActivity()
                MaterialAlertDialogBuilder(hostActivity).setMessage("The phone language is not supported. Please temporarily change to English or Norwegian for the activation process.")
                        .setPositiveButton("Language settings", ResendCodeAction(hostActivity, "The phone language is not supported. Please temporarily change to English or Norwegian for the activation process."))
                        .setNegativeButton("Close", DialogActionListener(hostActivity))
                        .setCancelable(false)
                        .show()
            } catch (e: NullPointerException) {
                Logger2.error(e)
                val hostActivity = requireActivity()
                MaterialAlertDialogBuilder(hostActivity).setMessage("The phone language is not supported. Please temporarily change to English or Norwegian for the activation process.")
                        .setPositiveButton("Language settings", ResendCodeAction(hostActivity, "The phone language is not supported. Please temporarily change to English or Norwegian for the activation process."))
                        .setNegativeButton("Close", DialogActionListener(hostActivity))
                        .setCancelable(false)
                        .show()
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation ends the job instead of reaching the generic
                // handler.
                throw e
            } catch (e: Exception) {
                // Only HttpException bodies are examined; for other exceptions errorMessage is
                // null, no code matches, and the last branch shows the exception message.
                val errorMessage = (e as? HttpException)?.response()?.errorBody()?.string()
                // The codes are checked in the order 1002, 1004, 1006, 1007, 1005; 1002 offers a
                // resend with the same source, and 1005 offers becoming a customer or starting
                // over.
                if (containsErrorCode(errorMessage, 1002)) {
                    MaterialAlertDialogBuilder(requireActivity()).setTitle(R.string.error)
                            .setPositiveButton(getString(R.string.send), ResendCodeAction(this@ActivationCodeFragment, source))
                            .setNegativeButton(getString(R.string.start_over), DialogButtonAction(this@ActivationCodeFragment, 0))
                            .setCancelable(false)
                            .setMessage(getString(R.string.sms_failed))
                            .show()
                } else if (containsErrorCode(errorMessage, 1004)) {
                    showErrorAndReset(getString(R.string.no_email_address))
                } else if (containsErrorCode(errorMessage, 1006)) {
                    showErrorAndReset(getString(R.string.wrong_selfservice))
                } else if (containsErrorCode(errorMessage, 1007)) {
                    showErrorAndReset(getString(R.string.no_selfservice))
                } else if (containsErrorCode(errorMessage, 1005)) {
                    MaterialAlertDialogBuilder(requireActivity()).setTitle(R.string.error)
                            .setPositiveButton(getString(R.string.become_a_customer), DialogButtonAction(this@ActivationCodeFragment, 1))
                            .setNegativeButton(getString(R.string.start_over), DialogButtonAction(this@ActivationCodeFragment, 2))
                            .setCancelable(false)
                            .setMessage(getString(R.string.seems_not_a_customer))
                            .show()
                } else {
                    Logger2.debug(errorMessage)
                    showErrorAndReset(e.localizedMessage ?: getString(R.string.generic_error))
                }
            }
        }
    }

    private fun containsErrorCode(errorBody: String?, errorCode: Int): Boolean {
        // Plain substring match with no JSON parsing: a body of {"errorCode":1004} matches 1004,
        // but "errorCode": 1004 with a space does not.
        return errorBody != null && errorBody.contains("\"errorCode\":$errorCode")
    }

    private fun showErrorAndReset(message: String) {
        // Re-enables the button so the user can retry after the error is shown.
        binding!!.button.isEnabled = true
        binding!!.inputLayout.error = message
        // Must follow the error assignment, because the color is chosen from whether the layout
        // currently has an error.
        updateErrorBoxColor()
    }

    private inner class SmsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // isAdded drops broadcasts that arrive while the fragment is detached.
            if (isAdded && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Only a successful status carries a consent intent; other statuses, such as a
                // timeout, are ignored without a message.
                if (smsRetrieverStatus.statusCode == CommonStatusCodes.SUCCESS) {
                    // Get consent intent
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    try {
                        // The result comes back to onActivityResult under SMS_CONSENT_REQUEST.
                        startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }

    fun navigateToSetPin() {
        // The nav controller is found from the button, so the view must exist, and
        // deviceActivation is passed as a Parcelable.
        Navigation.findNavController(binding!!.button)
                .navigate(R.id.action_activationCodeFragment_to_setPinFragment,
                        Bundle().apply {
                            putParcelable("deviceActivation", deviceActivation)
                        })
    }

    companion object {
        /**
         * Request code that links startActivityForResult in SmsReceiver to the branch in
         * onActivityResult.
         */
        private const val SMS_CONSENT_REQUEST = 2
    }

}
