/*
 * Holds the views of an account list screen in final fields, so callers reach them without
 * repeated lookups. Either constructor keeps the root, the included tile, the card and the list.
 * Each constructor also records in layoutMode which parameter order built it. bind is the path for
 * a view tree that already exists, and it always uses the order that sets layoutMode to 0.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import common.IncludedLayout;

import no.kamikazemedia.android.ssf.R;

public final class AccountListBinding {

    /**
     * 1 when built by the constructor whose second argument is a title TextView, and 0 when built
     * by the one taking the included tile second, as bind does; no other field tells the two
     * apart.
     */
    public final int layoutMode;

    public final ConstraintLayout rootLayout;
    public final IncludedLayout fromAccountTile;
    public final MaterialCardView card;
    public final RecyclerView list;

    /**
     * Only four of the eight arguments are stored; the text and image views are accepted and
     * dropped, so passing null for them changes nothing.
     */
    public AccountListBinding(ConstraintLayout constraintLayout, TextView title,
                              IncludedLayout fromAccountTile,
                              MaterialCardView materialCardView, RecyclerView list,
                              TextView subtitle, ImageView icon, TextView hint) {
        layoutMode = 1;
        this.rootLayout = constraintLayout;
        this.fromAccountTile = fromAccountTile;
        this.card = materialCardView;
        this.list = list;
    }

    public AccountListBinding(ConstraintLayout constraintLayout, IncludedLayout fromAccountTile,
                              RecyclerView list, TextView label,
                              MaterialCardView card, TextView totalValue,
                              TextView currencyLabel, ImageView expandIcon) {
        layoutMode = 0;
        this.rootLayout = constraintLayout;
        this.fromAccountTile = fromAccountTile;
        this.list = list;
        this.card = card;
    }

    /** Binds fragment_transfer_to_account_list; the views it does not hold stay null. */
    public static AccountListBinding bind(View view) {
        // The root is cast to ConstraintLayout, so bind throws ClassCastException for any other
        // root. The tile view is wrapped in a new IncludedLayout on every call. The label and text
        // arguments are null because this constructor does not keep them.
        return new AccountListBinding((ConstraintLayout) view, new IncludedLayout(view.findViewById(R.id.fromAccountTile)),
                view.findViewById(R.id.toAccountList), null, view.findViewById(R.id.fromAccountCard), null, null, null);
    }
}
