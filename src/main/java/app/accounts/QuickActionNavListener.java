/*
 * Keeps the host activity's account-list button in step with navigation. On each destination
 * change it shows the button for the from-account list and sets it to GONE for any other
 * destination, so the hidden button takes no layout space.
 */
package app.accounts;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity;

public final class QuickActionNavListener implements NavController.OnDestinationChangedListener {
    public final QuickActionHostActivity activity;

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle bundle) {
        // the button is only shown on the from-account list
        if (destination.getId() == R.id.fromAccountListFragment) {
            activity.binding.accountListButton.setVisibility(View.VISIBLE);
        } else {
            activity.binding.accountListButton.setVisibility(View.GONE);
        }
    }

    /**
     * The listener only acts once it is registered on a NavController.
     */
    public QuickActionNavListener(QuickActionHostActivity activity) {
        this.activity = activity;
    }
}
