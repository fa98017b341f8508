/*
 * In the from-account picker dialog of the transfer-to screen, choosing a row replaces the
 * fragment's fromAccount, refreshes its card, closes the dialog and then rebuilds the to-account
 * list.
 */
package app.accounts

import android.view.View
import app.adapters.SelectionAdapter
import network.rx.Dismissible
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.TransferToAccountListFragment

class ToAccountClickListener(
    val fragment: TransferToAccountListFragment,
    val adapter: SelectionAdapter,
    val dialog: Dismissible<*>
) : ItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        val bankAccount: BankAccount = adapter.items.get(position) as BankAccount
        fragment.fromAccount = bankAccount
        fragment.refreshFromAccountCard()
        dialog.dismiss()
        // Runs after fromAccount is replaced, so the rebuilt list sees the new source account.
        fragment.updateToAccountList()
    }
}
