/*
 * Rebuilds a payment screen's four navigation arguments from a Bundle. It checks the keys in a
 * fixed order and throws as soon as a required key is absent or a value's type cannot be kept in a
 * Bundle. The static fromBundle in the companion is the only builder shown: callers pass the
 * fragment's argument Bundle to it and then read the typed fields of the data class it returns.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card

/**
 * Holds the parsed arguments. Of the object fields only fromAccount is non-null; toAccount and
 * toCard may hold null, but their keys must still be present in the Bundle.
 */
data class PaymentAmountFragmentArgs(
    val fromAccount: BankAccount,
    val toAccount: BankAccount?,
    val toCard: Card?,
    val amount: String

) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentAmountFragmentArgs {
            // Set before any read so that BankAccount and Card values stored as Parcelable are
            // unpacked with the class loader that knows these app classes.
            bundle.classLoader = PaymentAmountFragmentArgs::class.java.classLoader
            if (bundle.containsKey("from_account")) {
                if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java) || Serializable::class.java.isAssignableFrom(
                        BankAccount::class.java
                    )
                ) {
                    val fromAccount = bundle.get("from_account") as BankAccount?
                        ?: throw IllegalArgumentException("Argument \"from_account\" is marked as non-null but was passed a null value.")
                    // Reached only after from_account has been read as non-null, and a Bundle
                    // without a to_account key fails here even when the payment goes to a card.
                    if (bundle.containsKey("to_account")) {
                        if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java) || Serializable::class.java.isAssignableFrom(
                                BankAccount::class.java
                            )
                        ) {
                            val toAccount = bundle.get("to_account") as BankAccount?
                            if (bundle.containsKey("to_card")) {
                                if (Parcelable::class.java.isAssignableFrom(Card::class.java)
                                    || Serializable::class.java.isAssignableFrom(Card::class.java)
                                ) {
                                    // For example, a Bundle with from_account, to_account mapped
                                    // to null, to_card present and no amount key yields toAccount
                                    // null and amount as an empty string.
                                    val toCard = bundle.get("to_card") as Card?
                                    val amount = if (bundle.containsKey("amount")) {
                                        // An amount key that is present with a null value throws,
                                        // while a missing amount key falls back to an empty
                                        // string.
                                        bundle.getString("amount")
                                            ?: throw IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.")
                                    } else ""
                                    return PaymentAmountFragmentArgs(
                                        fromAccount,
                                        toAccount,
                                        toCard,
                                        amount
                                    )
                                } else {
                                    throw UnsupportedOperationException(Card::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                            } else {
                                throw IllegalArgumentException("Required argument \"to_card\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw UnsupportedOperationException(BankAccount::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"to_account\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw UnsupportedOperationException(BankAccount::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"from_account\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
