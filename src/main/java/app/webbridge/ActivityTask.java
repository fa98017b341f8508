package app.webbridge;

import android.view.View;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.webview.OnlineBankActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * actionId picks the action: 0 reloads the web view, 1 hides the loader views, 2 and any other
 * value call dismissLoader.
 */
public final class ActivityTask implements Runnable {
    public final int actionId;
    public final OnlineBankActivity activity;

    public ActivityTask(OnlineBankActivity onlineBankActivity, int i) {
        this.actionId = i;
        this.activity = onlineBankActivity;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                OnlineBankActivity onlineBankActivity = activity;
                Intrinsics.checkNotNullParameter(onlineBankActivity, "this$0");
                onlineBankActivity.getBinding().onlinebankWebView.reload();
                return;
            case 1:
                OnlineBankActivity onlineBankActivity2 = activity;
                Intrinsics.checkNotNullParameter(onlineBankActivity2, "this$0");
                // findViewById returns null when the layout lacks this view; then nothing is
                // hidden.
                View findViewById = onlineBankActivity2.findViewById(R.id.loader_background);
                if (findViewById != null) {
                    // GONE, so the hidden views also give up their layout space.
                    findViewById.setVisibility(View.GONE);
                    onlineBankActivity2.getBinding().legacyProgressBar.setVisibility(View.GONE);
                    onlineBankActivity2.getBinding().titleText.setVisibility(View.GONE);
                    onlineBankActivity2.getBinding().logoImage.setVisibility(View.GONE);
                    onlineBankActivity2.getBinding().onlinebankMarketingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                OnlineBankActivity onlineBankActivity3 = activity;
                Intrinsics.checkNotNullParameter(onlineBankActivity3, "this$0");
                // Same action as the default branch.
                onlineBankActivity3.dismissLoader();
                return;
            default:
                OnlineBankActivity onlineBankActivity4 = activity;
                Intrinsics.checkNotNullParameter(onlineBankActivity4, "this$0");
                onlineBankActivity4.dismissLoader();
                return;
        }
    }
}
