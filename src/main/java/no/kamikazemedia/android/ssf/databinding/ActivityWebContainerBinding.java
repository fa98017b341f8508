/*
 * Binds the web container layout's views. inflate builds the tree without a parent, and the
 * private constructor looks up the web view, the marketing view, the progress bar, the title and
 * the images once by id. Callers reach them as fields.
 */
package no.kamikazemedia.android.ssf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.marketing.MarketingView;

/** The view binding of layout activity_web_container. */
public final class ActivityWebContainerBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;
    public final WebView onlinebankWebView;
    public final MarketingView onlinebankMarketingView;
    public final ImageView onlinebankCrystal;
    public final ProgressBar legacyProgressBar;
    public final TextView titleText;
    public final ImageView logoImage;

    private ActivityWebContainerBinding(FrameLayout root) {
        rootView = root;
        // container is the root itself, the same object that getRoot returns.
        container = root;
        // findViewById leaves a field null when the layout has no view with that id.
        onlinebankWebView = root.findViewById(R.id.onlinebankWebView);
        onlinebankMarketingView = root.findViewById(R.id.onlinebankMarketingView);
        onlinebankCrystal = root.findViewById(R.id.onlinebankCrystal);
        legacyProgressBar = root.findViewById(R.id.legacyProgressBar);
        titleText = root.findViewById(R.id.titleText);
        logoImage = root.findViewById(R.id.logoImage);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityWebContainerBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_web_container, null, false);
        // The cast throws ClassCastException if the layout's root isn't a FrameLayout.
        return new ActivityWebContainerBinding((FrameLayout) root);
    }
}
