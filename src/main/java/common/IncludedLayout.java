package common;

import android.view.View;
import android.widget.TextView;

import no.kamikazemedia.android.ssf.R;

/** The account or card tile (layout quick_account_tile) that the quick action screens include. */
public final class IncludedLayout {
    public final TextView balance;
    public final TextView title;
    public final TextView accountNumber;
    public final View indicator;

    public IncludedLayout(View root) {
        balance = root.findViewById(R.id.tileBalance);
        title = root.findViewById(R.id.tileTitle);
        accountNumber = root.findViewById(R.id.tileAccountNumber);
        indicator = root.findViewById(R.id.tileIndicator);
    }
}
