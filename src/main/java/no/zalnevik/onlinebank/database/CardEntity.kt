/*
 * Holds one payment card as a row of the Room table "cards", keyed by id. The secondary
 * constructor copies a Card into such a row, field by field.
 */
package no.zalnevik.onlinebank.database

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import no.zalnevik.onlinebank.quickActions.Card

@Keep
@Entity(tableName = "cards")
data class CardEntity(
    @PrimaryKey
    var id: String = "",
    var accountId: String? = null,
    var accountNumber: String? = null,
    var cardIdVersionNumber: Int? = null,
    var cardId: String? = null,
    var embossedName: String? = null,
    var product: String? = null,
    var cardStatus: String? = null,
    var paymentScheme: String? = null,
    var availableBalance: String? = null,
    var cardNumber: String? = null,
    var title: String? = null,
    var balance: String? = null,
    var favourite: Boolean? = null,
    var sortingOrder: Int? = null
) {
    /**
     * Arguments are positional in the primary constructor's order; availableBalance and balance
     * are stored as their toString() text.
     */
    constructor(card: Card) : this(
        card.id,
        card.accountId,
        card.accountNumber,
        card.cardIdVersionNumber,
        card.cardId,
        card.embossedName,
        card.product,
        card.cardStatus,
        card.paymentScheme,
        card.availableBalance.toString(),
        card.cardNumber,
        card.title,
        card.balance.toString(),
        card.favourite,
        card.sortingOrder
    )

    companion object
}
