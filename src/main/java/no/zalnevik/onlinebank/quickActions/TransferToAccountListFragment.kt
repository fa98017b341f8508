/*
 * Shows the transfer source account in a tile and lists the other accounts as destinations. The
 * source comes from navigation arguments in onCreate. The accounts come from an OverviewViewModel
 * kept in the quick_actions back stack entry. onCreateView binds the layout, installs the list
 * adapter and observes the accounts, and each emission refreshes the tile and rebuilds the list.
 * The binding exists only between onCreateView and onDestroyView.
 */
package no.zalnevik.onlinebank.quickActions

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.AccountOverviewAdapter
import app.accounts.OverviewViewModel
import app.accounts.ToAccountItemClickListener
import app.accounts.TransferToAccountListArgs
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import binding.AccountListBinding
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF

class TransferToAccountListFragment : Fragment() {

    private val navArgs: TransferToAccountListArgs by navArgs()
    private lateinit var bankAccounts: List<BankAccount>
    lateinit var fromAccount: BankAccount
    private var binding: AccountListBinding? = null
    lateinit var toAccountRecyclerAdapter: AccountOverviewAdapter

    /**
     * Uses the view model store of the quick_actions back stack entry, so the instance outlives
     * this fragment and is shared with other users of that entry.
     */
    private val viewModel: OverviewViewModel by createViewModelLazy(OverviewViewModel::class, {
        backStackEntry.viewModelStore}, factoryProducer = {
        defaultViewModelProviderFactory})

    /**
     * getBackStackEntry throws if quick_actions is not on the back stack.
     */
    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.quick_actions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as ApplicationSSF).mainComponent
        fromAccount = navArgs.fromAccount
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_transfer_to_account_list, container,
            false)
        with (AccountListBinding.bind(view)) {
            binding = this
            list.setHasFixedSize(true)
            list.layoutManager = LinearLayoutManager(context)
            toAccountRecyclerAdapter = AccountOverviewAdapter().apply {
                itemCallback = ToAccountItemClickListener(this@TransferToAccountListFragment)
            }
            list.adapter = toAccountRecyclerAdapter
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // binding!! calls in the observer do not run after binding is cleared.
            viewModel.accounts.observe(viewLifecycleOwner, ToAccountListObserver())
            return rootLayout
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun refreshFromAccountCard() {
        binding!!.fromAccountTile.balance.text = fromAccount.availableBalance.formatAmount()
        binding!!.fromAccountTile.title.text = fromAccount.accountAliasOrTitle()
        binding!!.fromAccountTile.accountNumber.text =
            fromAccount.accountNumber.formatAccountNumber()
        // A null product fails the == true test, so such accounts get the primary color.
        if (fromAccount.product?.contains("SAVING") == true) {
            binding!!.fromAccountTile.indicator.background.setColorFilter(ContextCompat.getColor(
                requireContext(), R.color.dark_green), PorterDuff.Mode.MULTIPLY)
        } else {
            binding!!.fromAccountTile.indicator.background.setColorFilter(ContextCompat.getColor(
                requireContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Needs bankAccounts to be set, which only the observer does before calling this. Accounts
     * equal to fromAccount under equals are dropped, and if none match, all accounts are listed.
     * Each listed account has its cached flag cleared before the adapter receives the list.
     */
    fun updateToAccountList() {
        val toAccounts: MutableList<BankAccount> = ArrayList()
        for (account in bankAccounts) {
            if (account != fromAccount) {
                toAccounts.add(account)
            }
        }
        for (account in toAccounts) {
            account.cached = false
        }
        toAccountRecyclerAdapter.updateItems(toAccounts)

    }

    inner class ToAccountListObserver : Observer<List<BankAccount>> {
        override fun onChanged(accounts: List<BankAccount>) {
            bankAccounts = accounts
            refreshFromAccountCard()
            updateToAccountList()
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
