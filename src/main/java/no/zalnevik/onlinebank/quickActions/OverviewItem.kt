/*
 * Serves as the base for overview list entries identified by account number. Equality and hashing
 * look only at accountNumber and the runtime class, so other fields never affect them. The natural
 * ordering uses sortingOrder, then the item's type, then whether an order is set at all.
 */
package no.zalnevik.onlinebank.quickActions

import androidx.annotation.Keep
import java.io.Serializable

@Keep
abstract class OverviewItem: Comparable<OverviewItem>, Serializable {
    var accountNumber: String = ""
    var favourite: Boolean? = null

    /**
     * Used to order account items to arrive at natural ordering
     */
    var sortingOrder: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means that two different subclasses with the same account number are
        // never equal.
        if (javaClass != other?.javaClass) return false

        other as OverviewItem

        if (accountNumber != other.accountNumber) return false

        return true
    }

    override fun hashCode(): Int {
        return accountNumber.hashCode()
    }

    override fun compareTo(other: OverviewItem): Int {

        //If both items have sorting order defined, will be ordered accordingly
        if (this.sortingOrder != null && other.sortingOrder != null) {
            /**
             *  Smaller first and then equals and then larger
             */
            return this.sortingOrder!!.compareTo(other.sortingOrder!!)
        }

        // When only one of the two items has a sortingOrder, the type check still comes first. For
        // example, a BankAccount with no order compared to a Card with order 1 returns -1, so the
        // BankAccount sorts first.
        if (this is BankAccount && other is Card) {
            return -1
        } else if (this is Card && other is BankAccount) {
            return 1
        }

        //Items without a sorting order come after those with one
        if (this.sortingOrder == null) return 1
        else if (other.sortingOrder == null) return -1


        //Smaller first and then equals and then larger
        return this.sortingOrder?.compareTo(other.sortingOrder ?: 0) ?: 0
    }
}
