/*
 * Binds the transaction screen. inflate turns the layout into views, and the private constructor
 * then looks up the recycler, the progress bar and the included tile by id. The tile's root is
 * wrapped in IncludedLayout, which finds the tile's own views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import common.IncludedLayout;

import no.kamikazemedia.android.ssf.R;

/** View binding of fragment_transaction. */
public final class FragmentTransactionBinding {
    public final View root;
    public final RecyclerView transactionRecycler;
    public final IncludedLayout selectedAccountTile;
    public final ProgressBar progressIndicator;

    private FragmentTransactionBinding(View root) {
        this.root = root;
        transactionRecycler = root.findViewById(R.id.transactionRecycler);
        selectedAccountTile = new IncludedLayout(root.findViewById(R.id.selectedAccountTile));
        progressIndicator = root.findViewById(R.id.progressIndicator);
    }

    public static FragmentTransactionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach goes straight to LayoutInflater: true adds the view to parent, and false uses
        // parent only for layout params.
        return new FragmentTransactionBinding(inflater.inflate(R.layout.fragment_transaction, parent, attach));
    }
}
