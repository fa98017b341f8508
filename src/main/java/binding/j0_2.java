package binding;

import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** EvryLoginFragment's view binding (fragment_evry_login): g the root, h the web view. */
public final class j0_2 {

    public final ConstraintLayout g;
    public final WebView h;

    public j0_2(ConstraintLayout root, WebView webView, ImageView logo) {
        this.g = root;
        this.h = webView;
    }
}
