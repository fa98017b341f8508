/*
 * Rebuilds the single required argument of the card repayment screen, the target card, from the
 * Bundle given to the fragment.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import no.zalnevik.onlinebank.quickActions.Card

data class CardRepaymentToAccountFragmentArgs(val toCard: Card) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CardRepaymentToAccountFragmentArgs {
            // The class loader is set before any read so that a Parcelable Card can be unparcelled
            // with the app's classes.
            bundle.classLoader = CardRepaymentToAccountFragmentArgs::class.java.classLoader
            when {
                bundle.containsKey("toCard") -> {
                    if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
                        Serializable::class.java.isAssignableFrom(Card::class.java)
                    ) {
                        // A key that is present but holds null is rejected, just like a missing
                        // key. The type check fails only when Card implements neither interface.
                        val toCard = bundle["toCard"] as Card?
                            ?: throw IllegalArgumentException("Argument \"toCard\" is marked as non-null but was passed a null value.")
                        return CardRepaymentToAccountFragmentArgs(toCard)
                    } else {
                        throw UnsupportedOperationException(Card::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }
                else -> throw IllegalArgumentException("Required argument \"toCard\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
