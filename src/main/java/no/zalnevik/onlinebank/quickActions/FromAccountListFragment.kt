/*
 * Shows the accounts and cards available as payment sources, plus a login button, using an
 * OverviewViewModel that is shared by every destination in the quick_actions navigation graph.
 * onAttach takes a preference store and a Moshi instance from the application's main component.
 * onCreateView inflates the binding, attaches the adapter and click listeners, and observes
 * accounts and cards for the lifetime of the view. onStart asks the view model to refresh every
 * time the fragment becomes visible. The binding exists only between onCreateView and
 * onDestroyView.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import api.AppComponent
import api.PreferenceStore
import api.ProviderSwitch
import app.accounts.AccountOverviewAdapter
import app.accounts.FromAccountClickListener
import app.accounts.FromAccountObserver
import app.accounts.OverviewItemClickListener
import app.accounts.OverviewViewModel
import app.accounts.QuickActionClickListener
import com.squareup.moshi.Moshi
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import binding.FragmentFromAccountListBinding

/**
 * A fragment listing the accounts and cards from which one can perform payments.
 * */
class FromAccountListFragment : Fragment() {

    private lateinit var preferenceStore: PreferenceStore
    private lateinit var moshi: Moshi
    private lateinit var accountRecyclerAdapter: AccountOverviewAdapter

    /**
     * Created lazily on first use through getFromAccountViewModel, so the view model must not be
     * touched before the fragment is attached to a navigation graph containing quick_actions.
     */
    private val viewModelLazy by navGraphViewModels<OverviewViewModel>(R.id.quick_actions) { defaultViewModelProviderFactory }

    private var binding : FragmentFromAccountListBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both casts throw ClassCastException unless the application is ApplicationSSF and its
        // component is AppComponent (now its declared type, so only the first cast is left).
        val applicationSSF = (context.applicationContext as ApplicationSSF)

        val mainComponent = applicationSSF.mainComponent

        preferenceStore = mainComponent.userEnvironmentProvider.get()
        moshi = ProviderSwitch.provideMoshi(mainComponent.module)
        val actionLogger = mainComponent.actionLoggerProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_from_account_list, container, false)
        val binding = FragmentFromAccountListBinding.bind(view).also { this.binding = it }

        with(binding) {
            fromAccountListAccountRecycler.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@FromAccountListFragment.context)
            }
            // The adapter is assigned only here, so calling getAccountRecyclerAdapter before
            // onCreateView throws UninitializedPropertyAccessException.
            accountRecyclerAdapter = AccountOverviewAdapter(FromAccountClickListener(this@FromAccountListFragment)).apply {
                itemCallback = OverviewItemClickListener(this@FromAccountListFragment)
            }

            fromAccountListAccountRecycler.adapter = accountRecyclerAdapter

            fromAccountLoginButton.setOnClickListener(QuickActionClickListener(requireActivity() as QuickActionHostActivity, 0))

            getFromAccountViewModel().apply{
                // Observing through viewLifecycleOwner detaches both observers when the view is
                // destroyed; the same observer type receives 0 for accounts and 1 for cards.
                accounts.observe(viewLifecycleOwner, FromAccountObserver(this@FromAccountListFragment, 0))
                cards.observe(viewLifecycleOwner, FromAccountObserver(this@FromAccountListFragment, 1))
            }

            // Launched with an e-invoice provider: go straight to the approval screen
            val showApprovalSheet = (activity?.intent?.hasExtra("einvoice_provider") == true).also {
                if (it) {
                    // Runs on every onCreateView while the activity's intent carries the extra,
                    // passing an empty Bundle.
                    findNavController().navigate(R.id.action_fromAccountListFragment_to_einvoiceApprovalFragment, Bundle())
                }
            }

            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy while the fragment instance itself may live on in
        // the back stack.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Reloads data whenever the fragment returns to the foreground, not only on first display.
        getFromAccountViewModel().refresh()
    }

    fun getAccountRecyclerAdapter() = accountRecyclerAdapter

    fun getFromAccountViewModel() = viewModelLazy

    companion object {
        val NONE = 0
    }
}
