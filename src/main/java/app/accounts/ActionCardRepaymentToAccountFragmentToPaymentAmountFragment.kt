/*
 * Carries the four arguments of the navigation action from the card repayment screen to the
 * payment amount screen, and packs them into a Bundle whenever the navigation library reads them.
 * For each object argument, a run-time check on its class decides whether it is stored as
 * Parcelable or as Serializable. The receiving screen must read these values back under the same
 * keys.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card

/**
 * Action for moving the user to the payment amount fragment, passing the fromAccount, toAccount, toCard and amount arguments.
 */
data class ActionCardRepaymentToAccountFragmentToPaymentAmountFragment(
    val fromAccount: BankAccount,
    val toAccount: BankAccount?,
    val toCard: Card?,
    val amount: String
) : NavDirections {

    override val actionId: Int = R.id.action_cardRepaymentToAccountFragment_to_paymentAmountFragment

    /**
     * A fresh Bundle is built on every read. It throws UnsupportedOperationException if
     * BankAccount or Card implements neither interface.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java)) {
            result.putParcelable("from_account", fromAccount as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BankAccount::class.java)) {
            result.putSerializable("from_account", fromAccount as Serializable);
        } else {
            throw UnsupportedOperationException(
                BankAccount::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            );
        }
        if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java)) {
            // toAccount and toCard may be null, and the null is stored under its key rather than
            // the key being left out.
            result.putParcelable("to_account", toAccount as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BankAccount::class.java)) {
            result.putSerializable("to_account", toAccount as Serializable?)
        } else {
            throw UnsupportedOperationException(
                BankAccount::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            );
        }
        // Card is checked on its own, so it may use a different interface than BankAccount.
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
            result.putParcelable("to_card", toCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
            result.putSerializable("to_card", toCard as Serializable?)
        } else {
            throw UnsupportedOperationException(
                Card::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // amount stays a String; the account click listener on the repayment screen passes an
        // empty one.
        result.putString("amount", amount)
        return result
    }
}
