/*
 * Binds the activation code screen's views from an existing root and keeps six of them. bind looks
 * up eleven ids in a fixed order. It stops with a NullPointerException that names the first id it
 * cannot find. Otherwise it casts each view by its index in the array and hands all of them to the
 * constructor.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.kamikazemedia.android.ssf.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginBinding {

    public final ConstraintLayout rootLayout;
    public final Button button;
    public final ConstraintLayout contentLayout;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final ConstraintLayout footerLayout;

    /**
     * Only the root, the button, the content layout, the input field, the input layout and the
     * footer layout are kept; the image and text views are accepted and dropped.
     */
    public LoginBinding(ConstraintLayout constraintLayout, Button button, ImageView icon,
                        ConstraintLayout contentLayout, TextInputEditText textInputEditText,
                        TextInputLayout textInputLayout, TextView subtitle,
                        ConstraintLayout footerLayout,
                        ImageView logo, ImageView avatar, TextView title, TextView textView6) {

        rootLayout = constraintLayout;
        this.button = button;
        this.contentLayout = contentLayout;
        inputField = textInputEditText;
        inputLayout = textInputLayout;
        this.footerLayout = footerLayout;
    }

    /** Binds fragment_activation_code's views; a view the layout lacks is reported as view bindings do. */
    public static LoginBinding bind(View root) {
        // The order of ids must match the casts below: index 0 is cast to Button, indices 2 and 6
        // to ConstraintLayout, index 3 to TextInputEditText, and so on. Inserting an id shifts
        // every later cast, which then throws ClassCastException.
        int[] ids = {R.id.button, R.id.icon, R.id.content_layout, R.id.input_field, R.id.input_layout, R.id.subtitle,
                R.id.footer_layout, R.id.logo, R.id.avatar, R.id.title, R.id.textView6};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The check runs inside the loop, so the message names the first missing id in array
            // order; if both icon and title are absent, it names icon.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        return new LoginBinding((ConstraintLayout) root, (Button) views[0], (ImageView) views[1], (ConstraintLayout) views[2],
                (TextInputEditText) views[3], (TextInputLayout) views[4], (TextView) views[5], (ConstraintLayout) views[6],
                (ImageView) views[7], (ImageView) views[8], (TextView) views[9], (TextView) views[10]);
    }
}
