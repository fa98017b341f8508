/*
 * Binds a list of Transaction objects to card rows in a RecyclerView. Each row shows the booking
 * date, the amount with " kr", a cleaned-up description and a "reserved" label for card
 * authorisations. Each row is also coloured by the sign of the amount. highlightPositive selects
 * one of two styles for positive amounts. The transactions list is a public var, and nothing here
 * notifies the RecyclerView, so whoever changes the list must do that.
 */
package app.accounts

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.onlinebank.formatAmount
import com.google.android.material.card.MaterialCardView
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.Transaction

class TransactionAdapter(val highlightPositive: Boolean) : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    /**
     * The item count follows this list's size directly.
     */
    var transactions: MutableList<Transaction> = ArrayList()
    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction: Transaction = transactions.get(position)
        // Formats dates as two-digit day, two-digit month and four-digit year, separated by dots.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy")
        val booked: Date? = transaction.dateBooked
        // A null date sets null text, which clears any text left over in a recycled holder.
        holder.dateBookedView.setText(if (booked != null) dateFormat.format(booked) else null)
        val amount: BigDecimal? = transaction.amountlocalCurrency
        holder.amountView.setText((if (amount != null) amount.formatAmount() else null) + " kr")
        // simplifiedDescription wins when present, description is the fallback, and an empty
        // string is used if both are null.
        val rawDescription: String? = transaction.simplifiedDescription ?: transaction.description
        // Collapse whitespace and capitalize every word of the description
        var description = ""
        // Example: "  CARD   PAYMENT " becomes " CARD PAYMENT ", which splits into "", "CARD",
        // "PAYMENT" and "". The loop builds " Card Payment  ", and trim then removes the spaces
        // added by the empty parts.
        val descriptionParts = (rawDescription ?: "").replace("\\s+".toRegex(), " ").split(" ")
        for (part in descriptionParts) {
            description += part.lowercase().capitalize() + " "
        }
        holder.descriptionView.setText(description.trim())
        // Visibility is set in both branches because holders are reused, so a row must undo a
        // label shown for an earlier item.
        if (transaction.transactionType == "CCAUTHORISATION") {
            holder.reservedView.setVisibility(View.VISIBLE)
        } else {
            holder.reservedView.setVisibility(View.GONE)
        }
        // A null amount is treated as zero, so both null and zero fall into the non-positive
        // branch.
        if ((if (amount != null) amount else BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0) {
            if (highlightPositive) {
                holder.cardView.setStrokeColor(holder.cardView.getContext().getResources().getColor(R.color.green))
                // A stroke width of 2 is only set here, so the non-positive branch must reset it
                // to 0 for recycled holders.
                holder.cardView.setStrokeWidth(2)
                holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(R.color.ssf_blue_900))
            } else {
                holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(R.color.light_green))
            }
        } else {
            holder.cardView.setStrokeWidth(0)
            val typedValue = TypedValue()
            val theme: Resources.Theme = holder.cardView.getContext().getTheme()
            // Resolves the theme attribute to a colour resource id, and the next line turns that
            // id into the actual colour for the card background.
            theme.resolveAttribute(R.attr.themeCardBackground, typedValue, true)
            holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(typedValue.resourceId))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TransactionViewHolder {
        val view: View = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.recycler_transaction_item, viewGroup, false)
        return TransactionViewHolder(view)
    }

    /**
     * Looks up the row's five views once when a layout is inflated, so binding does not search the
     * view tree again.
     */
    class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateBookedView: TextView
        val descriptionView: TextView
        val amountView: TextView
        val reservedView: TextView
        val cardView: MaterialCardView

        init {
            dateBookedView = itemView.findViewById(R.id.dateBooked)
            descriptionView = itemView.findViewById(R.id.description)
            cardView = itemView.findViewById(R.id.transaction_card)
            amountView = itemView.findViewById(R.id.amount)
            reservedView = itemView.findViewById(R.id.reserved)
        }
    }
}
