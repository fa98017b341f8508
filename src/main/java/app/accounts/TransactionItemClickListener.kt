/*
 * Handles a pick in the transaction screen's selection dialog: it stores the chosen item as the
 * fragment's selection, refreshes the displayed overview and closes the dialog.
 */
package app.accounts

import android.view.View
import network.rx.Dismissible
import app.adapters.SelectionAdapter
import no.zalnevik.onlinebank.quickActions.TransactionFragment

class TransactionItemClickListener(
    val fragment: TransactionFragment,
    private val adapter: SelectionAdapter,
    private val dialog: Dismissible<*>
) : ItemClickListener {

    override fun onItemClick(position: Int, view: View?) {
        fragment.selectedOverviewItem = adapter.items[position]
        fragment.showSelectedOverview()
        dialog.dismiss()
    }
}
