/*
 * Shows the selected account or card in a tile and lists its transactions below it in a vertical
 * RecyclerView. The selected item comes from navigation arguments. The account and card lists come
 * from an OverviewViewModel shared through the quick_actions back stack entry, and observers on
 * both lists are registered when the view is created. showSelectedOverview fills the tile, empties
 * the list, shows the progress indicator and starts a transaction fetch. It must only run while
 * the view exists.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentTransactionBinding
import api.ApiService
import api.AppComponent
import kotlinx.coroutines.launch
import app.accounts.FetchTransactionsCoroutine
import app.accounts.OverviewViewModel
import app.accounts.TransactionAdapter
import app.accounts.TransactionFragmentArgs
import overview.TransactionObserver
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import base.BaseActivity
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import app.onlinebank.formatCardNumber

class TransactionFragment : Fragment() {

    private var _binding: FragmentTransactionBinding? = null
    lateinit var selectedOverviewItem: OverviewItem
    lateinit var transactionRecyclerAdapter: TransactionAdapter
    lateinit var apiService: ApiService

    /**
     * This is resolved lazily on first use, after the fragment is attached to the nav controller.
     * getBackStackEntry throws if the quick_actions destination is not on the back stack.
     */
    private val navBackStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.quick_actions)
    }
    /**
     * Scoping the view model to that back stack entry gives every fragment under quick_actions one
     * shared instance that outlives this fragment's view.
     */
    private val viewModel by viewModels<OverviewViewModel> (
        ownerProducer = { navBackStackEntry },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    // This property is only valid between onCreateView and onDestroyView.
    val binding get() = _binding!!

    private val navArgs: TransactionFragmentArgs by navArgs()
    val transactions = mutableListOf<Transaction>()
    private val overviewItems = mutableListOf<OverviewItem>()

    override fun onAttach(context: Context) {
        super.onAttach(context);
        // This is fetched here rather than at construction because the application context is only
        // reachable once the fragment is attached.
        apiService = (context.applicationContext as ApplicationSSF).mainComponent.provideApiService()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTransactionBinding.inflate(inflater, container, false)

        // This must be set before showSelectedOverview runs, because reading a lateinit property
        // before it is assigned throws.
        selectedOverviewItem = navArgs.selectedOverviewItem

        // improve performance
        binding.transactionRecycler.setHasFixedSize(true)
        // set layout manager to recyclerView
        binding.transactionRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // set adapter to recyclerView
        transactionRecyclerAdapter = TransactionAdapter((activity as BaseActivity).isThemed)
        binding.transactionRecycler.adapter = transactionRecyclerAdapter

        // Listen to changes in account list
        viewModel.accounts.observe(viewLifecycleOwner, TransactionObserver(this, 0))

        // Listen to changes in cards list
        viewModel.cards.observe(viewLifecycleOwner, TransactionObserver(this, 1))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be garbage-collected. Any use of binding after this
        // point throws.
        _binding = null
    }

    fun showSelectedOverview() {
        // Display current account or card
        when (val selectedOverviewItem = selectedOverviewItem) {
            is BankAccount -> {
                val selectedAccount = selectedOverviewItem
                // The balance is shown only when favourite is exactly true. Both false and null
                // show a dash.
                binding.selectedAccountTile.balance.text =
                    if (selectedAccount.favourite == true) selectedAccount.availableBalance.formatAmount()
                    else "-"
                binding.selectedAccountTile.title.text =
                    selectedAccount.accountAliasOrTitle()
                binding.selectedAccountTile.accountNumber.text =
                    selectedAccount.accountNumber.formatAccountNumber()
                val indicatorColor = selectedAccount.indicatorColor(requireContext())
                binding.selectedAccountTile.indicator.background.setColorFilter(
                    indicatorColor,
                    PorterDuff.Mode.MULTIPLY
                )
            }
            else -> {
                // Every item that is not a BankAccount is taken to be a Card, and the cast fails
                // for any other type.
                val selectedCard = selectedOverviewItem as Card
                binding.selectedAccountTile.title.text = selectedCard.title
                binding.selectedAccountTile.accountNumber.text =
                    selectedCard.cardNumber.formatCardNumber()
                binding.selectedAccountTile.balance.text =
                    if (selectedCard.favourite == true) selectedCard.availableBalance.formatAmount()
                    else "-"
                binding.selectedAccountTile.indicator.background.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.black),
                    PorterDuff.Mode.MULTIPLY
                )

            }
        }

        // The indicator is made visible before the fetch starts, so loading shows while the list
        // is empty.
        binding.progressIndicator.visibility = View.VISIBLE

        // Both lists are emptied so rows from a previously selected item are not shown while new
        // data loads.
        transactions.clear()
        transactionRecyclerAdapter.transactions.clear()
        transactionRecyclerAdapter.transactions.addAll(transactions)
        transactionRecyclerAdapter.notifyDataSetChanged()

        // The fetch runs on the view lifecycle scope, so it is cancelled when the view is
        // destroyed and cannot outlive the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            FetchTransactionsCoroutine(this@TransactionFragment).invokeSuspend()
        }
    }
}
