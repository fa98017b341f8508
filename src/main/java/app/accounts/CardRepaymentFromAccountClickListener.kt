/*
 * Turns a tap on an account row of the card repayment screen into navigation to the payment amount
 * screen. The payment goes from that account to the fragment's current card, with an empty amount.
 */
package app.accounts

import android.view.View
import androidx.navigation.fragment.findNavController
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.CardRepaymentToAccountFragment

class CardRepaymentFromAccountClickListener(
    val fragment: CardRepaymentToAccountFragment
) : ItemClickListener {

    override fun onItemClick(position: Int, view: View?) {
        val adapter = fragment.cardRepaymentFromAccountRecyclerAdapter
        val fromAccount = adapter.items[position] as BankAccount
        val action = ActionCardRepaymentToAccountFragmentToPaymentAmountFragment(fromAccount, null, fragment.toCard, "")
        fragment.findNavController().navigate(action)

    }
}
