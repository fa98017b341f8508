package overview

import androidx.lifecycle.Observer
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.OverviewItem
import no.zalnevik.onlinebank.quickActions.TransactionFragment

/**
 * Follows the view model's accounts (kind 0) or cards (kind 1) on the transaction screen: the selected item is
 * replaced by its fresh copy, then shown with its transactions.
 */
class TransactionObserver(val fragment: TransactionFragment, val kind: Int) : Observer<List<OverviewItem>> {
    override fun onChanged(value: List<OverviewItem>) {
        val selected = fragment.selectedOverviewItem
        if (if (kind == 0) selected !is BankAccount else selected !is Card) return
        fragment.selectedOverviewItem = value.firstOrNull { it == selected } ?: selected
        fragment.showSelectedOverview()
    }
}
