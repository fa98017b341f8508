/*
 * In the account-picker dialog of the e-invoice approval screen, choosing a row makes that account
 * the invoice's source, refreshes the account card and closes the dialog.
 */
package app.accounts

import android.view.View
import app.adapters.SelectionAdapter
import network.rx.Dismissible
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.EinvoiceApprovalFragment

class SourceAccountClickListener(
    val adapter: SelectionAdapter,
    val fragment: EinvoiceApprovalFragment,
    val dialog: Dismissible<*>
) : ItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        // The cast assumes the adapter holds only BankAccount items, and any other item throws
        // ClassCastException.
        val bankAccount: BankAccount = adapter.items.get(position) as BankAccount
        fragment.einvoice.sourceId = bankAccount.id
        // Runs after sourceId is set, so the card shows the newly chosen account.
        fragment.updateAccountCard()
        dialog.dismiss()
    }
}
