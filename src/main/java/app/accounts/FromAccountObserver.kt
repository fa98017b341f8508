package app.accounts

import androidx.lifecycle.Observer
import no.zalnevik.onlinebank.quickActions.FromAccountListFragment
import no.zalnevik.onlinebank.quickActions.OverviewItem

/** Puts the view model's accounts (kind 0) or cards (kind 1) into the overview's list. */
class FromAccountObserver(val fragment: FromAccountListFragment, val kind: Int) : Observer<List<OverviewItem>> {
    override fun onChanged(value: List<OverviewItem>) {
        fragment.getAccountRecyclerAdapter().updateItems(value)
    }
}
