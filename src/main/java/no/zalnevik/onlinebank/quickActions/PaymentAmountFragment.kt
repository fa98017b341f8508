/*
 * Collects the amount for a transfer or a card repayment. onAttach takes the services from the
 * application component. onCreateView builds the view and prefills the amount; on submit it
 * disables the button and launches executeTransferCoroutine with a TransferModel. The companion's
 * onTransferSuccess pops back to the account list. The lateinit fields are set in onAttach and
 * onCreateView, so reading them earlier throws.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import api.ActionLogger
import api.ApiService
import api.PreferenceStore
import app.accounts.AmountTextWatcher
import app.accounts.PaymentAmountFragmentArgs
import app.accounts.executeTransferCoroutine
import app.currency.DecimalInputFilter
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.launch
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.quickActions.payment.TransferModel
import java.math.BigDecimal

/**
 * The amount of a transfer between own accounts, or of a card repayment: the account or card to pay to and the
 * account to pay from come as arguments; submitting posts the transfer (executeTransferCoroutine).
 */
class PaymentAmountFragment : Fragment() {

    lateinit var apiService: ApiService
    lateinit var jwtService: JwtService
    lateinit var userContextEnvironment: PreferenceStore
    lateinit var analyticsWrapper: ActionLogger
    /**
     * Holds the target account, or the source account when no target account was passed.
     */
    lateinit var uiState: UiState
    lateinit var binding: PaymentAmountBinding

    private val navArgs: PaymentAmountFragmentArgs by navArgs()

    /** The amount the screen was opened with, and the account the payment is for. */
    class UiState(val amount: String, val account: BankAccount)

    /**
     * Looks up the three views once by id. emailInput is the field that holds the amount.
     */
    class PaymentAmountBinding(@JvmField val root: View) {
        @JvmField val emailInput: EditText = root.findViewById(R.id.emailInput)
        @JvmField val submitButton: Button = root.findViewById(R.id.submitButton)
        @JvmField val animation: LottieAnimationView = root.findViewById(R.id.animation)
    }

    /**
     * The cast fails unless the application is ApplicationSSF.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (context.applicationContext as ApplicationSSF).mainComponent
        apiService = component.provideApiService()
        jwtService = component.createJwtService()
        userContextEnvironment = component.userEnvironmentProvider.get()
        analyticsWrapper = component.actionLoggerProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentAmountBinding(inflater.inflate(R.layout.fragment_payment_amount, container, false))
        uiState = UiState(navArgs.amount, navArgs.toAccount ?: navArgs.fromAccount)
        // The filter and the watcher are installed before setText, so the prefilled amount passes
        // through both.
        binding.emailInput.filters = arrayOf(DecimalInputFilter(this))
        binding.emailInput.addTextChangedListener(AmountTextWatcher(this))
        binding.emailInput.setText(navArgs.amount)
        binding.submitButton.setOnClickListener {
            // Disabled at once so a second tap cannot post the transfer twice. Nothing in this
            // listener enables the button again.
            binding.submitButton.isEnabled = false
            // A comma becomes a point, so "150,50" parses as 150.50, while empty or non-numeric
            // text makes BigDecimal throw. The target is the chosen account's number, or else the
            // card's account number.
            val transfer = TransferModel(
                targetAccountNumber = navArgs.toAccount?.accountNumber ?: navArgs.toCard?.accountNumber,
                amount = BigDecimal(binding.emailInput.text.toString().replace(',', '.')),
                sourceId = navArgs.fromAccount.id
            )
            // Runs in the view's lifecycle scope, so the transfer is cancelled if the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { executeTransferCoroutine(this@PaymentAmountFragment, transfer) }
        }
        return binding.root
    }

    companion object {
        /** Back to the overview, which fetches the new balances when it shows. */
        fun onTransferSuccess(fragment: PaymentAmountFragment) {
            // false keeps fromAccountListFragment itself on the back stack.
            fragment.findNavController().popBackStack(R.id.fromAccountListFragment, false)
        }
    }
}
