/*
 * Tapping a row in the to-account list navigates to the payment amount screen, carrying the
 * current from-account and the tapped destination.
 */
package app.accounts

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.TransferToAccountListFragment

class ToAccountItemClickListener(val fragment: TransferToAccountListFragment) : ItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        val fromAccount: BankAccount = fragment.fromAccount
        val item = fragment.toAccountRecyclerAdapter.items.get(position)
        // The safe casts split the item by type. A BankAccount fills the second argument and
        // leaves the Card null, and a Card does the reverse. An item of neither type passes null
        // for both, and the last argument is always an empty string.
        val action = ActionToAccountListFragmentToPaymentAmountFragment(
            fromAccount,
            item as? BankAccount,
            item as? Card,
            ""
        )
        NavHostFragment.findNavController(fragment).navigate(action)
    }
}
