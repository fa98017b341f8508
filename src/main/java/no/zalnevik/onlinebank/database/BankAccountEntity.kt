/*
 * Holds one bank account as a row of the Room table "accounts", keyed by account number so no two
 * rows can share one. The secondary constructor copies a BankAccount into such a row.
 */
package no.zalnevik.onlinebank.database

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import no.zalnevik.onlinebank.quickActions.BankAccount

@Keep
@Entity(tableName = "accounts")
data class BankAccountEntity(
    var title: String? = null,
    @PrimaryKey
    var accountNumber: String,
    var availableBalance: String? = null,
    var alias: String? = null,
    var ownerFirstName: String? = null,
    var ownerLastName: String? = null,
    var accountSource: String? = null,
    var id: String? = null,
    var role: String? = null,
    var product: String? = null,
    var primaryAccount: Boolean = false,
    var sortingOrder: Int? = null,
    var favourite: Boolean? = null
) {
    /**
     * Arguments are positional and must follow the primary constructor's order; availableBalance
     * and accountSource are stored as their toString() text.
     */
    constructor(bankAccount: BankAccount) : this(
        bankAccount.title,
        bankAccount.accountNumber,
        bankAccount.availableBalance.toString(),
        bankAccount.alias,
        bankAccount.ownerFirstName,
        bankAccount.ownerLastName,
        bankAccount.accountSource.toString(),
        bankAccount.id,
        bankAccount.role,
        bankAccount.product,
        bankAccount.primaryAccount,
        bankAccount.sortingOrder,
        bankAccount.favourite
    )

    companion object
}
