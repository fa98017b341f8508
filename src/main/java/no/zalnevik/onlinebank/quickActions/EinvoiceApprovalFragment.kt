/*
 * Shows an e-invoice approval screen built from a provider, amount and due date, lets the user
 * choose the paying account, and submits the payment. onAttach takes its dependencies from a
 * subcomponent of the application's main component. onViewCreated builds the Einvoice only when
 * the shared view model emits its account list. Because einvoice and bankAccounts are lateinit and
 * set there, updateAccountCard, updateButtonsState and the button handlers depend on that emission
 * having happened. Submitting sends the invoice to initEinvoiceApproval, signs the returned
 * challenge and confirms the signed value, then navigates to a success screen or shows a snackbar.
 */
package no.zalnevik.onlinebank.quickActions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.snackbar.Snackbar
import base.BaseActivity
import api.ActionLogger
import api.ApiService
import api.AppComponent
import api.ProviderSwitch
import api.PreferenceStore
import binding.EinvoiceApprovalBinding
import ui.RequestWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.AuthSigner
import no.zalnevik.onlinebank.quickActions.payment.AuthSignature
import no.zalnevik.onlinebank.quickActions.payment.Einvoice
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import app.accounts.OverviewViewModel
import app.accounts.sign
import app.login.BankAccountClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import java.math.BigDecimal
import no.zalnevik.onlinebank.quickActions.payment.EinvoicePaymentResponse

class EinvoiceApprovalFragment : Fragment() {

    /**
     * Scoped to the quick_actions navigation graph, so every fragment in that graph shares this
     * instance and its accounts.
     */
    private val viewModel: OverviewViewModel by navGraphViewModels(R.id.quick_actions) { defaultViewModelProviderFactory }

    lateinit var apiService: ApiService
    lateinit var preferenceStore: PreferenceStore
    private lateinit var authSigner: AuthSigner
    private lateinit var analyticsWrapper: ActionLogger

    /**
     * Rebuilt on every accounts emission; once it exists, its sourceId is carried over into the
     * next build.
     */
    lateinit var einvoice: Einvoice
    lateinit var bankAccounts: List<BankAccount>

    @JvmField var binding: EinvoiceApprovalBinding? = null
    /**
     * True only when the host is a BaseActivity whose isThemed is true.
     */
    var isEmbedded = false

    /**
     * Fixed to Locale.US so parsing and formatting do not depend on the device locale. Parsed
     * dates fall at midnight in the default time zone.
     */
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the fragment is attached to any other activity type.
        val hostActivity = context as QuickActionHostActivity

        // The subcomponent is created around the host activity through RequestWrapper.
        val component: AppComponent.SubcomponentImpl = hostActivity.applicationContext.let {
            (it as ApplicationSSF).mainComponent
        }.createSubcomponent(RequestWrapper(hostActivity))

        preferenceStore = component.component.userEnvironmentProvider.get()
        apiService = component.component.provideApiService()
        authSigner = component.createAuthSigner()

        ProviderSwitch.provideMoshi(component.component.module)

        analyticsWrapper = component.component.actionLoggerProvider.get()

        isEmbedded = (activity as? BaseActivity)?.isThemed ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_einvoice_approval, container, false)
        binding = EinvoiceApprovalBinding.bind(root)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the progress overlay and indicator 500 ms after each start. It uses null-aware
        // calls because the view may have been destroyed by then.
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.progressOverlay?.isVisible = false
            binding?.progressIndicator?.isVisible = false
        }, 500)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // putAll writes into the arguments bundle itself, and intent extras overwrite arguments
        // that share a key. requireArguments throws if the fragment has no arguments.
        val extras = requireArguments().apply { requireActivity().intent.extras?.let { putAll(it) } }
        val einvoiceProvider = extras.getString("einvoice_provider")
        val einvoiceAmount = extras.getString("einvoice_amount")
        val einvoiceDueDate = extras.getString("einvoice_due_date")

        // The extras leave the intent here, but the copies merged into the arguments remain for
        // later view recreations.
        requireActivity().intent.removeExtra("einvoice_provider")
        requireActivity().intent.removeExtra("einvoice_amount")
        requireActivity().intent.removeExtra("einvoice_due_date")

        viewModel.accounts.observe(viewLifecycleOwner) { accounts: List<BankAccount> ->
            bankAccounts = accounts
            // Each !! throws if its extra is missing. BigDecimal accepts "149.00" but throws on
            // "149,00". date starts as the due date in milliseconds. sourceId falls back to the
            // primary account, or to null if there is none.
            einvoice = Einvoice(
                id = "",
                providerId = einvoiceProvider!!,
                alias = "",
                targetAccountNumber = "",
                targetAccountOwner = einvoiceProvider,
                amount = BigDecimal(einvoiceAmount!!),
                message = "Automatically created OCR",
                date = dateFormat.parse(einvoiceDueDate!!)!!.time,
                dueDate = dateFormat.parse(einvoiceDueDate)!!,
                sourceId = (if (::einvoice.isInitialized) einvoice.sourceId else null) ?: accounts.firstOrNull { it.primaryAccount }?.id,
                role = ""
            )

            // Both updates read the einvoice just rebuilt, so they must run after it.
            updateAccountCard()
            updateButtonsState()

            binding?.amount?.text = einvoiceAmount
            binding?.dueDate?.text = einvoiceDueDate
            binding?.toAccountOwner?.text = einvoiceProvider
            binding?.accountFromCard?.setOnClickListener(BankAccountClickListener(this, accounts))
        }

        binding?.approveButton?.setOnClickListener {
            // Reads the field at click time, so it submits the most recent rebuild.
            submitPayment(einvoice)
        }

        binding?.payTodayButton?.setOnClickListener {
            // Same invoice, with the payment date replaced by the current time.
            submitPayment(einvoice.copy(date = System.currentTimeMillis()))
        }

        binding?.closeButton?.setOnClickListener {
            // Inclusive pop that leaves the whole quick_actions graph. The login button below
            // keeps preloginFragment on the stack.
            findNavController().popBackStack(R.id.quick_actions, true)
        }

        binding?.loginButton?.setOnClickListener {
            findNavController().popBackStack(R.id.preloginFragment, false)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateAccountCard() {
        // If no account matches sourceId, the card keeps whatever it showed before.
        val bankAccount = bankAccounts.find { it.id == einvoice.sourceId } ?: return

        // A real balance appears only for own favourite accounts; every other account shows a
        // dash.
        if (bankAccount.accountSource == BankAccount.AccountSource.OWN && bankAccount.favourite == true) {
            binding?.fromAccountLayout?.balance?.text = bankAccount.availableBalance.formatAmount()
        } else {
            binding?.fromAccountLayout?.balance?.text = "-"
        }

        binding?.fromAccountLayout?.title?.text = bankAccount.accountAliasOrTitle()
        binding?.fromAccountLayout?.accountNumber?.text = bankAccount.accountNumber.formatAccountNumber()
        // The first matching branch wins, so a SAVING product with a non-owner role is tinted
        // green. A null product skips the first branch. The role check ignores case.
        when {
            bankAccount.product?.contains("SAVING") == true ->
                binding?.fromAccountLayout?.indicator!!.background.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.dark_green), PorterDuff.Mode.MULTIPLY)

            !bankAccount.role.equals("OWNER", true) ->
                binding?.fromAccountLayout?.indicator!!.background.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pink), PorterDuff.Mode.MULTIPLY)

            else ->
                binding?.fromAccountLayout?.indicator!!.background.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
        }
    }

    fun updateButtonsState() {
        // Midnight today in local time. An invoice due today parses to that same instant, so it is
        // not earlier and stays payable; one due yesterday is disabled.
        val calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        if (einvoice.dueDate < calendar.time) {
            binding?.approveButton?.isEnabled = false
            binding?.payTodayButton?.isEnabled = false

            // Resolves the theme attribute to a colour resource id. The else branch never restores
            // the text colour.
            val typedValue = TypedValue()
            val theme = requireContext().theme
            theme.resolveAttribute(R.attr.themeErrorColor, typedValue, true)
            val errorColor = typedValue.resourceId
            binding?.dueDate?.setTextColor(resources.getColor(errorColor))
        } else {
            binding?.approveButton?.isEnabled = true
            binding?.payTodayButton?.isEnabled = true
        }
    }

    @SuppressLint("CheckResult")
    fun submitPayment(einvoice: Einvoice) {
        // Both buttons are disabled before the request, and this class never re-enables them after
        // a result.
        binding?.approveButton?.isEnabled = false
        binding?.payTodayButton?.isEnabled = false

        // Logged before the request, so failed attempts are counted too.
        analyticsWrapper.sendAction("Feature", "Quick_Einvoice")

        // Each submission creates a new AuthSignature for the signer.
        val authSignature = AuthSignature()

        // The challenge is moved to the main thread before signing, and the chain returns there
        // again for the callbacks. The subscription is not stored, so the callbacks check isAdded
        // instead.
        apiService.initEinvoiceApproval(einvoice)
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { challenge -> authSigner.sign(challenge, authSignature) }
            .flatMap { signed -> apiService.confirmEinvoice(signed).toObservable() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LambdaObserver(
                    { result: EinvoicePaymentResponse -> onTransferSuccess(result, einvoice) },
                    { throwable: Throwable -> onTransferFailure(throwable) },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            )
    }

    private fun onTransferSuccess(result: EinvoicePaymentResponse, einvoice: Einvoice) {
        // Results arriving after the fragment is detached are dropped.
        if (!isAdded) return

        // Only a non-null paymentId counts as success. The date argument is formatted back into
        // the dd.MM.yyyy pattern.
        if (result.paymentId != null) {
            requireActivity().runOnUiThread {
                findNavController().navigate(
                    EinvoiceApprovalFragmentDirections.einvoiceActionSuccessFragment(
                        amount = einvoice.amount.toPlainString(), date = dateFormat.format(Date(einvoice.date)), message = einvoice.message!!,
                        ocrNumber = einvoice.cidNumber, accountFrom = einvoice.sourceId, accountTo = einvoice.id,
                        toText = "Einvoice ${einvoice.alias}", isEinvoice = true
                    )
                )
            }
        } else {
            // Otherwise the response's einvoiceId text is shown for 3000 ms, or an empty message
            // if it is null.
            requireActivity().runOnUiThread {
                binding?.approveButton?.isEnabled = false
                Snackbar.make(requireView(), result.einvoiceId.orEmpty(), 3000).show()
            }
        }
    }

    private fun onTransferFailure(throwable: Throwable) {
        if (!isAdded) return

        // The throwable's message is shown, or an empty string if it has none.
        requireActivity().runOnUiThread {
            binding?.approveButton?.isEnabled = false
            Snackbar.make(requireView(), throwable.message.orEmpty(), 3000).show()
        }
    }
}
