package no.zalnevik.onlinebank.quickActions

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import no.zalnevik.onlinebank.database.CardEntity
import java.math.BigDecimal
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class Card (
    val id: String,
    val accountId: String?,
    val cardIdVersionNumber: Int,
    val cardId: String,
    val expiry: Date?,
    val embossedName: String,
    val product: String?,
    val cardStatus: String?,
    val paymentScheme: String?,
    val availableBalance: BigDecimal = BigDecimal.ZERO,
    val cardNumber: String,
    val title: String?,
    var amountDelta: BigDecimal? = BigDecimal.ZERO,
    var cached : Boolean = false,
    var balance : BigDecimal? = BigDecimal.ZERO
) : OverviewItem()
{
    /**
     *  A convenience constructor for when Card needs to be a mapping of a database entity.
     *  This is useful when caching values, at which point fields that are affected by
     *  user defined actions needs to be set after initialization.
     */
    constructor(cardEntity: CardEntity) : this(
        id = cardEntity.id!!,
        accountId = cardEntity.accountId,
        cardIdVersionNumber = cardEntity.cardIdVersionNumber!!,
        cardId = cardEntity.cardId!!,
        expiry = null,
        embossedName = cardEntity.embossedName!!,
        product = cardEntity.product,
        cardStatus = cardEntity.cardStatus,
        paymentScheme = cardEntity.paymentScheme,
        availableBalance = cardEntity.availableBalance!!.toBigDecimal(),
        cardNumber = cardEntity.cardNumber!!,
        title =  cardEntity.title,
        cached = true,
        balance = cardEntity.balance?.toBigDecimalOrNull()
    )
    {
        this.favourite = cardEntity.favourite
        this.sortingOrder = cardEntity.sortingOrder
        this.accountNumber = cardEntity.accountNumber ?: ""
    }
}
