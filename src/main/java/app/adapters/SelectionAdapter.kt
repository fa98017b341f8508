/*
 * Binds each account or card item to a quick_account_tile view, showing the title, the formatted
 * number and, only for favourites, the formatted available balance, otherwise a dash. Callers fill
 * the public items list and set listener directly; a tap reports the holder's current adapter
 * position, which is RecyclerView.NO_POSITION if the holder is no longer bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.accounts.ItemClickListener
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import app.onlinebank.formatCardNumber
import common.IncludedLayout
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.OverviewItem

/**
 * The list in the account and card pickers (network.rx.Dismissible's popup): one tile per item; a tap goes to
 * [listener] with the item's position.
 */
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.TileHolder>() {
    /**
     * Changed directly by callers; nothing in this class notifies the adapter, so the caller has
     * to after editing the list.
     */
    @JvmField val items: MutableList<OverviewItem> = mutableListOf()
    @JvmField var listener: ItemClickListener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.quick_account_tile, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        when (val item = items[position]) {
            is BankAccount -> {
                holder.tile.title.text = item.accountAliasOrTitle()
                holder.tile.accountNumber.text = item.accountNumber.formatAccountNumber()
                // favourite is nullable; null counts as not a favourite and shows the dash.
                holder.tile.balance.text = if (item.favourite == true) item.availableBalance.formatAmount() else "-"
            }
            is Card -> {
                holder.tile.title.text = item.title
                holder.tile.accountNumber.text = item.cardNumber.formatCardNumber()
                holder.tile.balance.text = if (item.favourite == true) item.availableBalance.formatAmount() else "-"
            }
        }
        // The listener is read at click time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it) }
    }

    class TileHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val tile = IncludedLayout(view)
    }
}
