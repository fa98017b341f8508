/*
 * Screen where the user enters a PIN and then repeats it. onAttach builds a per-activity
 * subcomponent, takes the API, key and device helpers from it, and records whether the host is a
 * themed BaseActivity. onCreateView builds the binding by hand and hands this fragment to the
 * button listener, the two text watchers and the two focus listeners. Those callbacks can reach
 * back into updateBoxBackgrounds and showPinError. Both of those methods read binding through !!,
 * so they work only after onCreateView has stored it.
 */
package no.zalnevik.onlinebank.activation

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import handlers.ConfirmPinTextWatcher
import handlers.PinFocusChangeListener
import handlers.SetPinArgs
import app.activation.handlers.SetPinTextWatcher
import app.currency.CurrencyRateUpdater
import base.BaseActivity
import listeners.SetPinClickListener
import api.ApiService
import api.PreferenceStore
import bindings.SetPinBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AppCompatActivity
import ui.RequestWrapper
import app.onlinebank.RequestFocusRunnable
import device.DeviceInfoHandler
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.DeviceKeyHandler
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler
import androidx.viewbinding.ViewBindings as ViewFinder

class SetPinFragment : Fragment() {

    /**
     * Navigation arguments, parsed from the fragment's arguments on first access.
     */
    private val viewModel: SetPinArgs by navArgs()

    lateinit var userContextEnvironment: PreferenceStore
    lateinit var apiService: ApiService
    lateinit var currencyRateUpdater: CurrencyRateUpdater
    lateinit var deviceInfoHandler: DeviceInfoHandler
    lateinit var passwordKeyHandler: PasswordKeyHandler
    lateinit var ephemeralKeyHandler: EphemeralKeyHandler
    lateinit var deviceKeyHandler: DeviceKeyHandler
    /**
     * True only when the host is a BaseActivity whose isThemed is set; while true,
     * updateBoxBackgrounds leaves the box colours alone.
     */
    private var isChangingPin = false

    var binding: SetPinBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The context must be an AppCompatActivity, otherwise this cast throws.
        val activity = context as AppCompatActivity
        val application = activity.applicationContext as ApplicationSSF
        val component = application.mainComponent
            .createSubcomponent(RequestWrapper(activity))

        userContextEnvironment = component.component.userEnvironmentProvider.get()
        apiService = component.component.provideApiService()
        currencyRateUpdater = component.component.createCurrencyRateUpdater()
        deviceInfoHandler = component.getDeviceInfoHandler()
        passwordKeyHandler = component.component.passwordKeyHandlerProvider.get()
        ephemeralKeyHandler = component.component.ephemeralKeyHandlerProvider.get()
        deviceKeyHandler = component.component.createDeviceKeyHandler()
        component.component.createJwtService()

        // If activity is null here, let receives null, the is-check fails and the flag stays
        // false.
        isChangingPin = this.activity.let {
            if (it is BaseActivity) it.isThemed else false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_set_pin, container, false)

        // Reports the first child view that the layout lacks.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val logo = ViewFinder.findChildViewById(view, R.id.logo) as ImageView?
            ?: throw missingView(R.id.logo)
        val pin1 = ViewFinder.findChildViewById(view, R.id.pin_1) as TextInputEditText?
            ?: throw missingView(R.id.pin_1)
        val pin1Layout = ViewFinder.findChildViewById(view, R.id.pin_1_layout) as TextInputLayout?
            ?: throw missingView(R.id.pin_1_layout)
        val pin2 = ViewFinder.findChildViewById(view, R.id.pin_2) as TextInputEditText?
            ?: throw missingView(R.id.pin_2)
        val pin2Layout = ViewFinder.findChildViewById(view, R.id.pin_2_layout) as TextInputLayout?
            ?: throw missingView(R.id.pin_2_layout)
        val setPinButton = ViewFinder.findChildViewById(view, R.id.set_pin_button) as Button?
            ?: throw missingView(R.id.set_pin_button)
        val setPinTitle = ViewFinder.findChildViewById(view, R.id.set_pin_title) as TextView?
            ?: throw missingView(R.id.set_pin_title)
        val textView4 = ViewFinder.findChildViewById(view, R.id.textView4) as TextView?
            ?: throw missingView(R.id.textView4)
        val textView5 = ViewFinder.findChildViewById(view, R.id.textView5) as TextView?
            ?: throw missingView(R.id.textView5)

        val binding = SetPinBinding(view as ConstraintLayout, logo, pin1, pin1Layout, pin2, pin2Layout,
            setPinButton, setPinTitle, textView4, textView5)
        // Stored before any listener is attached or updateBoxBackgrounds runs, since those reach
        // the views through this field.
        this.binding = binding

        binding.setPinButton.setOnClickListener(SetPinClickListener(this))
        binding.pin1.addTextChangedListener(SetPinTextWatcher(this))
        binding.pin2.addTextChangedListener(ConfirmPinTextWatcher(this))

        // Requests focus for the first field 100 ms later via the current thread's looper, so it
        // runs after this method has returned and the view has been added.
        Handler().postDelayed(RequestFocusRunnable(binding.pin1), 100)

        // Colours the boxes once for the initial state, before any focus change has fired.
        updateBoxBackgrounds()

        // Each field gets its own listener instance, told apart by the index argument.
        binding.pin1.onFocusChangeListener = PinFocusChangeListener(this, 0)
        binding.pin2.onFocusChangeListener = PinFocusChangeListener(this, 1)

        return binding.root
    }

    /**
     * Colours both PIN boxes from the error state and from focus. Example: with no error and pin2
     * focused, pin1 turns grey and pin2 blue; any error on pin1Layout turns both red. Only
     * pin1Layout's error is checked, which is enough because showPinError always sets the same
     * message on both layouts.
     */
    fun updateBoxBackgrounds() {
        if (!isChangingPin) {
            if (binding!!.pin1Layout.error == null) {
                if (binding!!.pin1.hasFocus()) {
                    binding!!.pin1Layout.setBoxBackgroundColorResource(R.color.ssf_blue_100)
                } else {
                    binding!!.pin1Layout.setBoxBackgroundColorResource(R.color.ssf_grey_100)
                }
                if (binding!!.pin2.hasFocus()) {
                    binding!!.pin2Layout.setBoxBackgroundColorResource(R.color.ssf_blue_100)
                } else {
                    binding!!.pin2Layout.setBoxBackgroundColorResource(R.color.ssf_grey_100)
                }
            } else {
                binding!!.pin1Layout.setBoxBackgroundColorResource(R.color.ssf_red_50)
                binding!!.pin2Layout.setBoxBackgroundColorResource(R.color.ssf_red_50)
            }
        }
    }

    companion object {

        const val defaultValue = 0

        /**
         * Puts the same message on both layouts; passing null clears both errors. binding must be
         * set, so this can run only after onCreateView.
         */
        fun showPinError(fragment: SetPinFragment, message: String?) {
            fragment.binding!!.pin1Layout.error =
                message
            fragment.binding!!.pin2Layout.error =
                message
        }
    }
}
