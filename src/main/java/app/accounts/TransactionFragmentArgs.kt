/*
 * Rebuilds the single required argument of the transaction screen, the selected overview item,
 * from its navigation Bundle.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import no.zalnevik.onlinebank.quickActions.OverviewItem

data class TransactionFragmentArgs(val selectedOverviewItem: OverviewItem) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TransactionFragmentArgs {
            // The class loader is set first so that a Parcelable OverviewItem can be unparcelled.
            bundle.classLoader = TransactionFragmentArgs::class.java.classLoader
            when {
                bundle.containsKey("selectedOverviewItem") -> {
                    if (Parcelable::class.java.isAssignableFrom(OverviewItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(OverviewItem::class.java)
                    ) {
                        // A null value under the key throws IllegalArgumentException, and so does
                        // a missing key.
                        val selectedOverviewItem = bundle["selectedOverviewItem"] as OverviewItem?
                            ?: throw IllegalArgumentException("Argument \"selectedOverviewItem\" is marked as non-null but was passed a null value.")
                        return TransactionFragmentArgs(selectedOverviewItem)
                    } else {
                        // This is reached only when OverviewItem implements neither Parcelable nor
                        // Serializable.
                        throw UnsupportedOperationException(OverviewItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }
                else -> throw IllegalArgumentException("Required argument \"selectedOverviewItem\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
