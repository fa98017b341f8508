/*
 * Inflates fragment_card_repayment_to_account and keeps its recycler and the included account
 * tile, both found by id under the returned view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.IncludedLayout;

import no.kamikazemedia.android.ssf.R;

/** View binding of fragment_card_repayment_to_account. */
public final class FragmentCardRepaymentToAccountBinding {
    public final View root;
    public final RecyclerView cardRepaymentFromAccountRecycler;
    public final IncludedLayout accountTile;

    private FragmentCardRepaymentToAccountBinding(View root) {
        this.root = root;
        cardRepaymentFromAccountRecycler = root.findViewById(R.id.cardRepaymentFromAccountRecycler);
        accountTile = new IncludedLayout(root.findViewById(R.id.accountTile));
    }

    public static FragmentCardRepaymentToAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, inflate returns the parent instead of the layout, so root and both
        // lookups then start from the parent.
        return new FragmentCardRepaymentToAccountBinding(inflater.inflate(R.layout.fragment_card_repayment_to_account, parent, attach));
    }
}
