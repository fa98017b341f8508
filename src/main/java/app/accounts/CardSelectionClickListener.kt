package app.accounts

import android.view.View
import app.adapters.SelectionAdapter
import network.rx.Dismissible
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.CardRepaymentToAccountFragment

/**
 * listener for the card selection dialog of the card repayment screen
 * when selected, sets the card as "toCard", updates the card view and dismisses the dialog
 */
class CardSelectionClickListener(
    private val fragment: CardRepaymentToAccountFragment,
    private val adapter: SelectionAdapter,
    private val dialog: Dismissible<*>
) : ItemClickListener {

    override fun onItemClick(position: Int, view: View?) {
        val card = adapter.items[position] as Card
        fragment.toCard = card
        fragment.updateCardView()
        dialog.dismiss()
    }
}
