/*
 * Holds the navigation argument of the to-account list, which is the BankAccount that money is
 * sent from. fromBundle reads it from the "from_account" key that FromAccountClickListener writes,
 * and it rejects a missing key, a null value or a class that cannot be bundled. equals and
 * hashCode depend only on fromAccount, so two instances are equal exactly when their accounts are
 * equal.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import no.zalnevik.onlinebank.quickActions.BankAccount

class TransferToAccountListArgs(val fromAccount: BankAccount) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransferToAccountListArgs) {
            return false
        }
        val transferToAccountListArgs = other
        // Compares only fromAccount, which matches hashCode below so equal instances hash alike.
        return if (fromAccount != transferToAccountListArgs.fromAccount) {
            false
        } else true
    }

    override fun hashCode(): Int {
        return fromAccount.hashCode()
    }

    override fun toString(): String {
        return "TransferToAccountListFragmentArgs(fromAccount=" + fromAccount.toString() + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferToAccountListArgs {
            // Sets the class loader so that app classes such as BankAccount can be unmarshalled
            // from the bundle.
            bundle.setClassLoader(TransferToAccountListArgs::class.java.getClassLoader())
            val fromAccount: BankAccount?
            if (bundle.containsKey("from_account")) {
                // The check is on the class rather than the value, so it gives the same result on
                // every call.
                if (Parcelable::class.java.isAssignableFrom(BankAccount::class.java) || Serializable::class.java.isAssignableFrom(
                        BankAccount::class.java
                    )
                ) {
                    // A value of another type under this key throws ClassCastException here.
                    fromAccount = bundle["from_account"] as BankAccount?
                    if (fromAccount == null) {
                        throw IllegalArgumentException("Argument \"from_account\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(BankAccount::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"from_account\" is missing and does not have an android:defaultValue")
            }
            return TransferToAccountListArgs(fromAccount)
        }
    }
}
