/*
 * Collects the social security number and the activation method on the first activation screen,
 * then routes to the next step. onAttach takes the preference store and configuration handler from
 * the application's component before onViewCreated needs them. onViewCreated requests a push token
 * when none is stored, warns when the device has no secure lock screen, and wires the method
 * spinner, the logo and the button. goOn checks and stores the input, then picks the destination
 * from the method's flow string.
 */
package no.zalnevik.onlinebank.activation

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import api.ConfigurationHandler
import api.PreferenceStore
import app.callbacks.CallbackDispatcher
import app.login.DialogActionListener
import app.login.MultiDismissListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF

/**
 * The first activation screen: takes the social security number and the activation method, stores them and goes on,
 * to the web identity login for the method's flow (the configuration's, else the method's own), or straight to the
 * activation code for the device-only method, which has no flow.
 * A long press on the logo opens the developer options.
 */
class WelcomeFragment : Fragment(R.layout.fragment_welcome) {

    lateinit var userContextEnvironment: PreferenceStore
    lateinit var configurationHandler: ConfigurationHandler

    /**
     * This runs before onViewCreated, so both lateinit fields are set by the time the view uses
     * them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (context.applicationContext as ApplicationSSF).mainComponent
        userContextEnvironment = component.userEnvironmentProvider.get()
        configurationHandler = component.configurationHandlerProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The token is requested only when none is stored yet; CallbackDispatcher receives the
        // result.
        if (userContextEnvironment.notificationToken == null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(CallbackDispatcher(this) as OnCompleteListener<String>)
        }
        val keyguard = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The warning shows only on a fresh start, not when the fragment is recreated, so it
        // doesn't come back after a rotation.
        if (savedInstanceState == null && !keyguard.isKeyguardSecure) {
            MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.no_screen_lock)
                .setPositiveButton(R.string.security_settings, DialogActionListener(this))
                .setNegativeButton(R.string.cancel, MultiDismissListener.dismissWelcome)
                .show()
        }
        val methods = ActivationMethod.values()
        val spinner = view.findViewById<Spinner>(R.id.method_spinner)
        // The names follow the enum's order, so the spinner's selected position indexes methods
        // directly.
        spinner.adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, methods.map { it.evryMethodInfo })
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        view.findViewById<View>(R.id.logo).setOnLongClickListener {
            findNavController().navigate(R.id.action_welcomeFragment_to_developerOptionsFragment)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        view.findViewById<Button>(R.id.welcome_button).setOnClickListener {
            goOn(view.findViewById(R.id.ssn_layout), methods[spinner.selectedItemPosition])
        }
    }

    private fun goOn(ssnLayout: TextInputLayout, method: ActivationMethod) {
        val ssn = ssnLayout.editText!!.text.toString().trim()
        // The number must be exactly 11 digits after trimming. " 12345678901 " passes, while
        // "1234567890" or "12345A78901" show the error and stop here.
        if (!ssn.matches(Regex("\\d{11}"))) {
            ssnLayout.error = getString(R.string.invalid_ssn)
            return
        }
        ssnLayout.error = null
        // Both values are stored before navigating, so the following screens can read the number
        // and the method.
        userContextEnvironment.ssn = ssn
        configurationHandler.activationMethod = method
        val configuration = configurationHandler.configuration
        val flow = when (method) {
            ActivationMethod.BANK_ID -> configuration.activationBankid
            ActivationMethod.MOBILE_BANK_ID -> configuration.activationBankidMobile
            ActivationMethod.OTP -> configuration.activationOtp
            ActivationMethod.DEVICE_ONLY -> null
        } ?: method.evryMethodFromSo
        // An empty flow goes straight to the activation code with an empty "so" argument. Any
        // other flow is appended as the query of the login URL on the configured server.
        if (flow.isEmpty()) {
            findNavController().navigate(R.id.action_welcomeFragment_to_activationCodeFragment,
                Bundle().apply { putString("so", "") })
        } else {
            findNavController().navigate(R.id.action_welcomeFragment_to_evryLoginFragment,
                Bundle().apply { putString("start_url", configurationHandler.serverUrl + "idp_login/evry?" + flow) })
        }
    }
}
