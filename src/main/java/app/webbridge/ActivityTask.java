/*
 * Runnable that performs one of several UI actions on an online bank activity, chosen by the
 * integer given at construction, so one class can be posted for each action. Action 0 reloads the
 * web view, 1 hides the loading views, and 2 or any other value asks the activity to dismiss its
 * loader.
 */
package app.webbridge;

import android.view.View;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.webview.OnlineBankActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTask implements Runnable {
    public final int actionId;
    public final OnlineBankActivity activity;

    public ActivityTask(OnlineBankActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                // Throws if activity is null, before any view is touched.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getBinding().onlinebankWebView.reload();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View loaderBackground = activity.findViewById(R.id.loader_background);
                // If the loader background is not in the layout, nothing is hidden, not even the
                // binding's views.
                if (loaderBackground != null) {
                    // GONE, so the hidden views also give up their layout space.
                    loaderBackground.setVisibility(View.GONE);
                    activity.getBinding().legacyProgressBar.setVisibility(View.GONE);
                    activity.getBinding().titleText.setVisibility(View.GONE);
                    activity.getBinding().logoImage.setVisibility(View.GONE);
                    activity.getBinding().onlinebankMarketingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.dismissLoader();
                return;
            // Values other than 0, 1 and 2 use the same dismissLoader call as 2; for example,
            // actionId 7 dismisses the loader.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.dismissLoader();
                return;
        }
    }
}
