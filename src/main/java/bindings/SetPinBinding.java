/*
 * Groups the views of a PIN-setting screen into public final fields that the constructor fills
 * once, so callers read the two PIN fields, their input layouts and the button directly.
 */
package bindings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** SetPinFragment's view binding (fragment_set_pin). */
public final class SetPinBinding {

    public final ConstraintLayout root;
    /**
     * Each text field sits next to its TextInputLayout wrapper: pin1 with pin1Layout, and pin2
     * with pin2Layout.
     */
    public final TextInputEditText pin1;
    public final TextInputLayout pin1Layout;
    public final TextInputEditText pin2;
    public final TextInputLayout pin2Layout;
    public final Button setPinButton;

    public SetPinBinding(ConstraintLayout root, ImageView logo, TextInputEditText pin1, TextInputLayout pin1Layout,
                         TextInputEditText pin2, TextInputLayout pin2Layout, Button setPinButton, TextView setPinTitle,
                         TextView textView4, TextView textView5) {
        this.root = root;
        this.pin1 = pin1;
        this.pin1Layout = pin1Layout;
        this.pin2 = pin2;
        this.pin2Layout = pin2Layout;
        this.setPinButton = setPinButton;
    }
}
