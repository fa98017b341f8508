/*
 * Models one bank account item with balance, owner names, role, alias and product, filled either
 * by Moshi through BankAccountJsonAdapter or from a stored BankAccountEntity through the secondary
 * constructor. accountAliasOrTitle and indicatorColor read role, alias, title and product to
 * derive a display label and an indicator colour.
 */
package no.zalnevik.onlinebank.quickActions

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import androidx.core.content.ContextCompat as ContextColors
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.database.BankAccountEntity
import java.math.BigDecimal

/**
 * With generateAdapter set, Moshi looks up a class named BankAccountJsonAdapter in this package at
 * runtime, and Keep stops shrinking from removing or renaming this class.
 */
@JsonClass(generateAdapter = true)
@Keep
class BankAccount() : OverviewItem() {
    var description: String? = null
    var hidden = false
    var savingGoalId: Int? = null
    var title = ""
    var availableBalance: BigDecimal = BigDecimal.ZERO
    var ownerFirstName = ""
    var ownerLastName = ""
    var id = ""
    var role = ""
    var accountSource = AccountSource.OWN
    var amountDelta: BigDecimal = BigDecimal.ZERO
    var alias: String? = null
    var product: String? = null
    var primaryAccount = false
    var cached :Boolean = false

    /**
     * Return [alias] if it's set, otherwise return [title] lowercased and capitalized.
     * If [role] is not "OWNER" (ignoring case) then [ownerFirstName] & [ownerLastName] will be used instead of [title].
     */
    fun accountAliasOrTitle(): String =
        if (alias.isNullOrBlank()) if ("OWNER".equals(role, true)) title.lowercase().capitalize() else "$ownerFirstName $ownerLastName" else alias!!
    /**
     * Constants are matched by name, both by valueOf in the entity constructor and by Moshi's enum
     * adapter, so renaming one breaks stored data and JSON that use the old name.
     */
    @Keep
    enum class AccountSource { OWN, NEARBY, ADDRESSS_BOOK }

    /**
     * Use pink if [BankAccount.role] is not "OWNER" (ignoring case),
     * otherwise green for SAVING products and primary color for the rest.
     */
    @ColorInt
    fun indicatorColor(context: Context): Int = when {
        // Role is tested first, so a non-owner account whose product contains SAVING is still
        // pink; the SAVING match is a case-sensitive substring test.
        !"OWNER".equals(role, true) -> ContextColors.getColor(context, R.color.pink)
        product?.contains("SAVING") == true -> ContextColors.getColor(context, R.color.dark_green)
        else -> ContextColors.getColor(context, R.color.colorPrimary)
    }

    /**
     * Each !! throws NullPointerException if that entity field is null, and valueOf throws
     * IllegalArgumentException for any name other than OWN, NEARBY or ADDRESSS_BOOK; description,
     * hidden, savingGoalId and amountDelta keep their defaults.
     */
    constructor( bankAccountEntity: BankAccountEntity) : this() {
        alias         = bankAccountEntity.alias
        title = bankAccountEntity.title!!
        accountNumber = bankAccountEntity.accountNumber
        availableBalance = BigDecimal( bankAccountEntity.availableBalance)
        id = bankAccountEntity.id!!
        accountSource = AccountSource.valueOf(bankAccountEntity.accountSource!!)
        ownerFirstName = bankAccountEntity.ownerFirstName!!
        ownerLastName = bankAccountEntity.ownerLastName!!
        role = bankAccountEntity.role!!
        product = bankAccountEntity.product
        primaryAccount = bankAccountEntity.primaryAccount
        // Marks accounts rebuilt from the database; accounts read from JSON take cached from the
        // payload or keep false.
        cached = true
        sortingOrder = bankAccountEntity.sortingOrder
        favourite = bankAccountEntity.favourite
    }
}
