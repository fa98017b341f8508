/*
 * Feeds a swipeable RecyclerView with a mixed list of bank accounts and cards held in items.
 * getItemViewType maps each entry to type 1 (account) or 2 (card), onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry back to BankAccount or Card to fill the
 * holder's views. getSwipeLayoutResourceId must name the same swipe layout id that each holder
 * looks up, because the swipe item manager binds through it. Callers supply data through
 * updateItems, which replaces one kind at a time and re-sorts the whole list. Row taps go to
 * itemCallback, and the swipe buttons go to actionListener.
 */
package app.accounts

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.login.BankAccountClickListener
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import app.onlinebank.formatCardNumber
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.OverviewItem
import java.math.BigDecimal

/**
 * actionListener is optional. When it is null, swiping is turned off on every row and the transfer
 * and repayment buttons get no listener, so rows act only as tappable cards.
 */
class AccountOverviewAdapter(private val actionListener: ItemActionListener? = null) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
    /**
     * Holds accounts and cards together, in the order their sort gives. updateItems assigns a new
     * list object, so outside code should not keep a reference to an earlier list.
     */
    var items: MutableList<OverviewItem> = mutableListOf()
    /**
     * Receives the adapter position and the clicked card view for taps on either row kind. While
     * it is null, taps do nothing.
     */
    var itemCallback: ItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns 2 for a Card and 1 for anything else. onCreateViewHolder relies on exactly these two
     * values, so any other OverviewItem kind would get an account holder and hit the BankAccount
     * cast in onBindViewHolder.
     */
    override fun getItemViewType(pos: Int): Int {
        return if (items[pos] is Card) {
            2
        } else {
            1
        }
    }


    /**
     * The id returned here must match the SwipeLayout found in that row kind's holder, or the
     * swipe item manager cannot track which rows are open.
     */
    override fun getSwipeLayoutResourceId(pos: Int): Int {
        return if (items[pos] is Card) {
            R.id.card_swipe_layout
        } else {
            R.id.swipe_layout
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is AccountViewHolder) {
            // Set on every bind because holders are recycled between positions.
            holder.swipeLayout.setSwipeEnabled(actionListener != null)
            // Lets the swipe item manager restore or close this row's open state when a recycled
            // layout is shown at a new position.
            mItemManger.bindView(holder.swipeLayout, pos)
            // The cast to BankAccount holds because only non-Card items reach an
            // AccountViewHolder. Any other non-BankAccount item would throw ClassCastException
            // here.
            items[pos].let { it ->
                val account = it as BankAccount
                holder.accountNumberText.text = it.accountNumber.formatAccountNumber()
                val balance = it.availableBalance.formatAmount()
                // The balance shows only for own accounts marked favourite. Every other account,
                // including own non-favourite ones, shows a dash.
                if (it.accountSource == BankAccount.AccountSource.OWN && it.favourite == true) {
                    holder.availableBalanceText.text = "$balance kr"
                } else {
                    holder.availableBalanceText.text = "-"
                }

                // Nearby accounts show only the owner's first name. Every other source shows the
                // alias or title.
                if (it.accountSource != BankAccount.AccountSource.NEARBY) {
                    holder.ownerText.text = account.accountAliasOrTitle()
                } else {
                    holder.ownerText.text = account.ownerFirstName
                }
                // An owner role (case-insensitive) whose product contains SAVING gives dark green.
                // An owner with any other or a null product gives the primary colour, and any
                // other role gives pink. The colour is multiplied onto the existing background
                // drawable.
                if ("OWNER".equals(account.role, true)) {
                    val product = account.product
                    if (product != null && product.contains("SAVING")) {
                        holder.indicatorView.background
                                .setColorFilter(ContextCompat.getColor(holder.indicatorView.context, R.color.dark_green), PorterDuff.Mode.MULTIPLY)

                    } else {
                            holder.indicatorView.background
                                    .setColorFilter(ContextCompat.getColor(holder.indicatorView.context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                        }
                    } else {
                    holder.indicatorView.background
                            .setColorFilter(ContextCompat.getColor(holder.indicatorView.context, R.color.pink), PorterDuff.Mode.MULTIPLY)
                }
                when (account.accountSource) {
                    BankAccount.AccountSource.ADDRESSS_BOOK -> {
                    }
                    else -> {
                    }
                }
                // The lambda captures pos from this bind, so it reports the position the row had
                // when it was last bound.
                holder.cardView.setOnClickListener {
                    itemCallback?.onItemClick(pos, it)
                }

                // The transfer button gets a listener only when actionListener exists, matching
                // the swipe being enabled above.
                actionListener?.let {
                    holder.transferButton.setOnClickListener(BankAccountClickListener(it, holder))

                }

                // Deltas of 0.01 or less in size leave the text blank. Larger positive deltas get
                // a leading plus, and negative ones get no added sign. For example, 0.005 shows
                // nothing and 25.50 shows "+" before the formatted amount.
                val delta: java.math.BigDecimal = it.amountDelta.abs()
                if (delta > BigDecimal(0.01)) {
                    if (it.amountDelta > BigDecimal.ZERO) {
                        holder.amountDeltaText.text = "+${it.amountDelta.formatAmount()} kr"
                    } else {
                        holder.amountDeltaText.text = "${it.amountDelta.formatAmount()} kr"
                    }
                } else {
                    holder.amountDeltaText.text = ""
                }
                // Cached data dims the balance to half opacity. The other branch resets alpha
                // because a recycled holder may still be dimmed.
                if (it.cached) {
                    holder.availableBalanceText.alpha = 0.5f
                } else {
                    holder.availableBalanceText.alpha = 1f
                }
            }

        } else if (holder is CardViewHolder) {
            holder.swipeLayout.setSwipeEnabled(actionListener != null)
            mItemManger.bindView(holder.swipeLayout, pos)
            // Only Card items reach a CardViewHolder, so the cast holds for every item that
            // getItemViewType marked 2.
            items[pos].let { it ->
                val card = it as Card
                holder.productText.text = it.title
                // Card balances show for favourites only, with no own-account check like the one
                // used for accounts.
                holder.amountText.text = if (it.favourite == true) {
                    "${it.availableBalance.formatAmount()} kr"
                } else {
                    "-"
                }
                holder.numberText.text = it.cardNumber.formatCardNumber()
                // The used-amount line starts hidden and is shown only when no delta is shown, so
                // a card row displays either the delta or that line.
                holder.usedAmountText.visibility = View.GONE
                // A null amountDelta counts as zero here, so the non-null assertions below run
                // only when the delta exists and exceeds 0.01 in size.
                if ((it.amountDelta?.abs() ?: BigDecimal.ZERO) > BigDecimal(0.01)) {
                    if (it.amountDelta!! > BigDecimal.ZERO) {
                        holder.amountDeltaText.text = "+${it.amountDelta!!.formatAmount()} kr"
                    } else {
                        holder.amountDeltaText.text = "${it.amountDelta!!.formatAmount()} kr"
                    }
                } else {
                    holder.amountDeltaText.text = ""
                    holder.usedAmountText.visibility = View.VISIBLE
                    // A null balance counts as zero. A positive value uses the balance string,
                    // while zero or negative uses used_amount; both get the absolute value, so
                    // -1200 shows 1200 in the used_amount text.
                    val used = it.balance ?: BigDecimal.ZERO
                    if (used > BigDecimal.ZERO) {
                        holder.usedAmountText.text = holder.usedAmountText.context.resources.getString(R.string.balance, used.abs().formatAmount())
                    } else {
                        holder.usedAmountText.text = holder.usedAmountText.context.resources.getString(R.string.used_amount, used.abs().formatAmount())
                    }
                }
                if (it.cached) {
                    holder.amountText.alpha = 0.5f
                } else {
                    holder.amountText.alpha = 1f
                }

                holder.cardView.setOnClickListener {
                    itemCallback?.onItemClick(pos, it)
                }

                // The repayment button is wired only when actionListener exists, as for the
                // account transfer button.
                actionListener?.let { actionListener ->
                    holder.repaymentButton.setOnClickListener(BankAccountClickListener(actionListener, holder))
                }
            }

        } else {
            // Reached only when a holder type other than the two made in onCreateViewHolder is
            // bound here.
            throw java.lang.IllegalArgumentException("unknown viewholder type " + holder.javaClass.name)
        }
    }


    /**
     * Any viewType other than 1 yields a card holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == 1) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
            viewHolder = AccountViewHolder(LayoutInflater
                    .from(viewGroup.context)
                    .inflate(R.layout.account_recycler_item_with_background,
                            viewGroup, false))
        } else {
            viewHolder = CardViewHolder(LayoutInflater
                    .from(viewGroup.context)
                    .inflate(R.layout.recycler_card_item,
                            viewGroup, false))
        }

        return viewHolder
    }

    // Replaces the items of the incoming kind and keeps those of the other kind
    fun updateItems(newItems: List<OverviewItem>) {
        // The kind is judged by the first element only, so a mixed newItems list is appended
        // whole. An empty list leaves items as they were but still refreshes. For example, with 3
        // accounts and 2 cards, passing 4 accounts keeps the 2 cards and ends with 6 sorted items.
        if (newItems.firstOrNull() is BankAccount) {
            items = items.filter { it is Card }.toMutableList()
            items.addAll(newItems)
            items.sort()
        } else if (newItems.firstOrNull() is Card) {
            items = items.filter { it is BankAccount }.toMutableList()
            items.addAll(newItems)
            items.sort()
        }

        // Refreshes every row, not only the replaced kind.
        notifyDataSetChanged()
    }


    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Field names do not all follow the view ids. accountNumberText is bound to the view with
         * id balance.
         */
        val accountNumberText: TextView = itemView.findViewById(R.id.balance)
        val ownerText: TextView = itemView.findViewById(R.id.account_owner)
        val amountDeltaText: TextView = itemView.findViewById(R.id.amount_delta)
        val transferButton: TextView = itemView.findViewById(R.id.transfer_button)
        val cardView: CardView = itemView.findViewById(R.id.bank_account_card)
        val indicatorView: View = itemView.findViewById(R.id.account_indicator)
        val availableBalanceText: TextView = itemView.findViewById(R.id.availableBalance)

        /**
         * Must be the id that getSwipeLayoutResourceId returns for accounts.
         */
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe_layout)
    }

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productText: TextView = itemView.findViewById(R.id.cardProduct)
        val numberText: TextView = itemView.findViewById(R.id.cardNumber)
        val amountDeltaText: TextView = itemView.findViewById(R.id.amount_delta)
        val cardView: CardView = itemView.findViewById(R.id.card_card)
        val amountText: TextView = itemView.findViewById(R.id.cardAmount)
        /**
         * Must be the id that getSwipeLayoutResourceId returns for cards.
         */
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.card_swipe_layout)
        val repaymentButton: Button = itemView.findViewById(R.id.card_repayment_button)
        val usedAmountText: TextView = itemView.findViewById(R.id.used_amount)

    }
}
