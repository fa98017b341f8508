package binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginBinding {

    public final ConstraintLayout rootLayout;
    public final Button button;
    public final ConstraintLayout contentLayout;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final ConstraintLayout footerLayout;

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
}
