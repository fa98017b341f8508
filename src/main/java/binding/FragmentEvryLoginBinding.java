/*
 * Holds the login screen's root constraint layout and its WebView exactly as the caller passes
 * them; the constructor looks nothing up.
 */
package binding;

import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** EvryLoginFragment's view binding (fragment_evry_login). */
public final class FragmentEvryLoginBinding {

    public final ConstraintLayout root;
    public final WebView evryLoginWebview;

    public FragmentEvryLoginBinding(ConstraintLayout root, WebView webView, ImageView logo) {
        this.root = root;
        this.evryLoginWebview = webView;
    }
}
