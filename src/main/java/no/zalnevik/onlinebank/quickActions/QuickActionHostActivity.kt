/*
 * Hosts the quick-action screens. onCreate inflates the drawer layout, listens to the nav host's
 * destination changes and hides the keyboard as the drawer moves. Each menu row, and the account
 * list button, gets a QuickActionClickListener with its own number. The biometric switch goes
 * through onBiometricSwitch, which either opens a PIN dialog whose results QuickActionConsumer
 * handles or clears the stored key at once. The nested PreloginFragment leads into the
 * quick_actions graph on its first resume and sends the user to LoginActivity2 on a later one.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.biometric.BiometricManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import api.PreferenceStore
import app.accounts.KeyboardHidingDrawerListener
import app.accounts.QuickActionClickListener
import app.accounts.QuickActionConsumer
import app.accounts.QuickActionNavListener
import app.onlinebank.PinConfirmationDialog
import base.BaseActivity
import binding.MenuBinding
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler
import no.zalnevik.onlinebank.model.AuthSigningRequest
import java.util.concurrent.TimeUnit

/**
 * Quick actions without logging in: the host of the quick_actions navigation graph (overview of accounts and cards,
 * transactions, transfer, card repayment, e-invoice approval) and of its drawer menu. Started by LaunchActivity
 * (extras insufficient_funds / einvoice_provider, or the QUICK_ACTIONS start page) and from the login screen's menu.
 */
class QuickActionHostActivity : BaseActivity() {

    lateinit var binding: QuickActionHostBinding
    private lateinit var preferences: PreferenceStore
    private lateinit var biometricKeyHandler: BiometricKeyHandler

    /**
     * root must be the DrawerLayout from activity_quick_action_host, with accountListButton and
     * overviewMenu inside it; otherwise the cast or the lookups fail.
     */
    class QuickActionHostBinding(root: View) {
        @JvmField val drawerLayout: DrawerLayout = root as DrawerLayout
        @JvmField val accountListButton: Button = root.findViewById(R.id.accountListButton)
        @JvmField val menu: MenuBinding = MenuBinding.bindOverviewMenu(root.findViewById(R.id.overviewMenu))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ApplicationSSF).mainComponent
        preferences = component.userEnvironmentProvider.get()
        biometricKeyHandler = component.biometricKeyHandlerProvider.get()
        // Inflated without a parent and then set as the content, so the binding holds the same
        // views that are shown.
        binding = QuickActionHostBinding(layoutInflater.inflate(R.layout.activity_quick_action_host, null))
        setContentView(binding.drawerLayout)

        val navHost = supportFragmentManager.findFragmentById(R.id.quickActionNavHost) as NavHostFragment
        navHost.navController.addOnDestinationChangedListener(QuickActionNavListener(this))
        binding.drawerLayout.addDrawerListener(KeyboardHidingDrawerListener(this))
        // One listener class serves every entry. The number (3 here, 0 to 7 in the menu) picks the
        // action.
        binding.accountListButton.setOnClickListener(QuickActionClickListener(this, 3))

        with(binding.menu) {
            name.text = preferences.getName()
            overview.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 0))
            versionNumber.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
            versionNumber.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 1))
            currencyConverter.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 2))
            closeButton.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 4))
            licenses.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 5))
            callUsLayout.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 6))
            reactivate.setOnClickListener(QuickActionClickListener(this@QuickActionHostActivity, 7))
            // The switch is preset and enabled only when strong biometrics can be used; otherwise
            // it keeps its state from the layout.
            if (BiometricManager.from(this@QuickActionHostActivity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS
            ) {
                biometricSwitch.isChecked = preferences.isBiometricsActivated()
                biometricSwitch.isEnabled = true
            }
            // Set after isChecked is preset above, so loading the saved state does not call
            // onBiometricSwitch.
            biometricSwitch.setOnCheckedChangeListener { _, isChecked -> onBiometricSwitch(isChecked) }
        }
    }

    /** As on the login screen: on asks for the PIN, then for a finger (QuickActionConsumer); off forgets the key. */
    private fun onBiometricSwitch(isChecked: Boolean) {
        // A value that already matches the saved setting does nothing. Putting the switch back to
        // the stored value therefore opens no dialog and deletes no key.
        if (isChecked == preferences.isBiometricsActivated()) return
        if (isChecked) {
            val request = AuthSigningRequest("Bekreft", getString(R.string.confirm), true, false)
            val dialog = PinConfirmationDialog(this, PinConfirmationDialog.PinConfirmationMode.BIOMETRIC_ACTIVATION, request)
            // debounce passes on only the last PIN value within each 300 ms gap. Values and errors
            // go to QuickActionConsumer 0 and 1 on the main thread, and completion is ignored.
            dialog.pinSubject.debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                LambdaObserver(QuickActionConsumer(this, 0), QuickActionConsumer(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )
        } else {
            // Turning biometrics off needs no confirmation: the flag is cleared and the key
            // deleted right away.
            Snackbar.make(findViewById(android.R.id.content), R.string.biometrics_off_success, Snackbar.LENGTH_SHORT).show()
            preferences.setBiometricsActivated(false)
            biometricKeyHandler.deleteBiometricKey()
        }
    }

    fun getBiometricKeyHandler() = biometricKeyHandler

    /** The graph's start: leads on into quick_actions, and to the login screen once quick_actions is left. */
    class PreloginFragment : Fragment() {
        /**
         * False until the fragment has navigated forward once. It is saved in the instance state,
         * so recreating the fragment does not navigate again.
         */
        private var shown = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            shown = savedInstanceState?.getBoolean("shown") ?: false
        }

        /**
         * On the first resume it goes into quick_actions. A later resume means the user came back
         * to this start destination, so it opens the login screen and finishes the activity.
         */
        override fun onResume() {
            super.onResume()
            if (!shown) {
                shown = true
                findNavController().navigate(R.id.action_preloginFragment_to_quick_actions)
            } else {
                startActivity(Intent(requireContext(), LoginActivity2::class.java))
                requireActivity().finish()
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putBoolean("shown", shown)
        }
    }
}
