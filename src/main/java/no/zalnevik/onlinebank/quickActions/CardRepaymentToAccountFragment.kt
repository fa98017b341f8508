/*
 * Shows the card being repaid as a tile, and lists accounts and cards from a view model shared
 * across the quick_actions graph. onCreate reads the target card from the navigation arguments.
 * onCreateView inflates the binding, fills the tile and feeds both LiveData streams into one
 * adapter. onDestroyView clears the binding, so updateCardView works only between those two calls.
 */
package no.zalnevik.onlinebank.quickActions

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.AccountOverviewAdapter
import app.accounts.CardRepaymentToAccountFragmentArgs
import app.accounts.OverviewViewModel
import app.accounts.CardRepaymentFromAccountClickListener
import app.onlinebank.formatAmount
import app.onlinebank.formatCardNumber
import binding.FragmentCardRepaymentToAccountBinding
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF

class CardRepaymentToAccountFragment : Fragment() {
    lateinit var cardRepaymentFromAccountRecyclerAdapter: AccountOverviewAdapter
    // Scoped to the quick_actions navigation graph
    private val viewModel: OverviewViewModel by navGraphViewModels(R.id.quick_actions) { defaultViewModelProviderFactory }
    private val navArgs: CardRepaymentToAccountFragmentArgs by navArgs()
    /**
     * Assigned in onCreate from the navigation arguments; reading it earlier throws.
     */
    lateinit var toCard: Card
    private var toAccounts: List<Card>? = null
    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! below relies on that
     * window.
     */
    private var binding: FragmentCardRepaymentToAccountBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as ApplicationSSF).mainComponent
        // Runs before onCreateView, so the tile filled by updateCardView always has a card to
        // show.
        toCard = navArgs.toCard
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCardRepaymentToAccountBinding.inflate(inflater, container, false)
        cardRepaymentFromAccountRecyclerAdapter = AccountOverviewAdapter()
        cardRepaymentFromAccountRecyclerAdapter.itemCallback = CardRepaymentFromAccountClickListener(this)
        // Must come after the inflate above, because updateCardView dereferences binding.
        updateCardView()
        binding!!.cardRepaymentFromAccountRecycler.adapter = cardRepaymentFromAccountRecyclerAdapter
        binding!!.cardRepaymentFromAccountRecycler.layoutManager = LinearLayoutManager(context)

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed rather than
        // reaching a null binding.
        viewModel.accounts.observe(
            viewLifecycleOwner,
            { accounts -> cardRepaymentFromAccountRecyclerAdapter.updateItems(accounts) }
        )

        // Each emission goes to the same adapter's updateItems as the accounts stream.
        viewModel.cards.observe(
            viewLifecycleOwner,
            { cards -> cardRepaymentFromAccountRecyclerAdapter.updateItems(cards) }
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    fun updateCardView() {
        binding!!.accountTile.balance.text = toCard.availableBalance.formatAmount()
        binding!!.accountTile.title.text = toCard.title
        binding!!.accountTile.accountNumber.text = toCard.cardNumber.formatCardNumber()

        val context = requireContext()
        // MULTIPLY blends black into the indicator's background drawable.
        binding!!.accountTile.indicator.background.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
    }
}
