package common;

import android.view.View;
import android.widget.TextView;

import no.kamikazemedia.android.ssf.R;

/**
 * The account or card tile (layout quick_account_tile) that the quick action screens include. Each screen's binding
 * names its parts differently, so the same views stand under each of those names.
 */
public final class IncludedLayout {
    public final TextView balance;
    public final TextView alias;
    public final TextView accountNumber;
    public final View background;

    public final TextView availableBalance;
    public final TextView title;
    public final TextView number;
    public final View cardContainer;
    public final View indicator;
    public final View cardBackground;

    public IncludedLayout(View root) {
        balance = availableBalance = root.findViewById(R.id.tileBalance);
        alias = title = root.findViewById(R.id.tileTitle);
        accountNumber = number = root.findViewById(R.id.tileAccountNumber);
        background = cardContainer = indicator = cardBackground = root.findViewById(R.id.tileIndicator);
    }
}
