package no.zalnevik.onlinebank.database

import androidx.annotation.Keep
import no.zalnevik.onlinebank.quickActions.BankAccount

@Keep
data class BankAccountEntity(
    var title: String? = null,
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
