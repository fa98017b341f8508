/*
 * Wraps an already inflated fragment_from_account_list view and keeps its account recycler and
 * login button.
 */
package binding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import no.kamikazemedia.android.ssf.R;

/** View binding of fragment_from_account_list. */
public final class FragmentFromAccountListBinding {
    public final View root;
    public final RecyclerView fromAccountListAccountRecycler;
    public final Button fromAccountLoginButton;

    private FragmentFromAccountListBinding(View root) {
        this.root = root;
        fromAccountListAccountRecycler = root.findViewById(R.id.fromAccountListAccountRecycler);
        fromAccountLoginButton = root.findViewById(R.id.fromAccountLoginButton);
    }

    /**
     * Inflates nothing; a missing id leaves its field null rather than failing here.
     */
    public static FragmentFromAccountListBinding bind(View view) {
        return new FragmentFromAccountListBinding(view);
    }
}
