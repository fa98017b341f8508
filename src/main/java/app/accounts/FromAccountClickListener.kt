/*
 * Handles an action on a row of the from-account list by looking up the row's item through the
 * adapter position and navigating by its type. A BankAccount goes to the to-account list under the
 * key "from_account", and a Card goes to card repayment under "toCard". Any other item type does
 * nothing. Before navigating, the item is put into a Bundle as Parcelable if its class implements
 * it, otherwise as Serializable, and otherwise an exception is thrown.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.NavHostFragment
import logging.Logger2
import java.io.Serializable
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.FromAccountListFragment
import no.zalnevik.onlinebank.quickActions.OverviewItem

class FromAccountClickListener(val fragment: FromAccountListFragment) : ItemActionListener() {
    override fun onItemAction(position: Int) {
        Logger2.debug("right")
        val item: OverviewItem = fragment.getAccountRecyclerAdapter().items.get(position)
        if (item is BankAccount) {
            val controller = NavHostFragment.findNavController(fragment)
            val bundle = Bundle()
            // The check tests the class, not the instance, so it gives the same answer on every
            // call, and the cast that follows cannot fail once it passes.
            if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java)) {
                // "from_account" is the key that TransferToAccountListArgs.fromBundle reads, so
                // both sides must use the same spelling.
                bundle.putParcelable("from_account", item as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(BankAccount::class.java)) {
                    // Only reached if BankAccount implements neither interface, which makes every
                    // tap on an account throw.
                    throw UnsupportedOperationException(BankAccount::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                bundle.putSerializable("from_account", item as Serializable)
            }
            controller.navigate(
                R.id.action_fromAccountListFragment_to_toAccountListFragment,
                bundle
            )
        } else if (item is Card) {
            val controller = NavHostFragment.findNavController(fragment)
            val bundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
                // A card is passed under "toCard", which is the key the card repayment destination
                // must read.
                bundle.putParcelable("toCard", item as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(Card::class.java)) {
                    throw UnsupportedOperationException(Card::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                bundle.putSerializable("toCard", item as Serializable)
            }
            controller.navigate(
                R.id.action_fromAccountListFragment_to_cardRepaymentToAccountFragment,
                bundle
            )
        }
    }
}
