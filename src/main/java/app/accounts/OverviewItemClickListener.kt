/*
 * Tapping any row of the from-account list opens the transaction screen, passing the tapped
 * OverviewItem in a Bundle under "selectedOverviewItem". Unlike the action listener, the item is
 * not split by subtype.
 */
package app.accounts

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import java.io.Serializable
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.FromAccountListFragment
import no.zalnevik.onlinebank.quickActions.OverviewItem

class OverviewItemClickListener(val fragment: FromAccountListFragment) :
    ItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        val item: OverviewItem = fragment.getAccountRecyclerAdapter().items.get(position)
        val controller = NavHostFragment.findNavController(fragment)
        val bundle = Bundle()
        // The check is made on the OverviewItem type as a whole, so every subtype is stored the
        // same way. If that type implements neither Parcelable nor Serializable, every tap throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(OverviewItem::class.java)) {
            bundle.putParcelable("selectedOverviewItem", item as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(OverviewItem::class.java)) {
                throw UnsupportedOperationException(OverviewItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            bundle.putSerializable("selectedOverviewItem", item as Serializable)
        }
        controller.navigate(
            R.id.action_fromAccountListFragment_to_transactionFragment,
            bundle
        )
    }
}
