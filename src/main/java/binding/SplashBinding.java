/*
 * Holds ten views of a screen with a scroll view, email and password inputs, a submit button and
 * an animation. The constructor receives fourteen views and keeps ten. Nothing here looks views
 * up, so every field holds exactly what the caller passed.
 */
package binding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SplashBinding {

    public final ScrollView scrollView;
    public final ConstraintLayout container;
    public final TextView title;
    public final TextInputEditText emailInput;
    public final TextView subtitle;
    public final TextView hint;
    public final TextView footnote;
    public final Button submitButton;
    public final TextInputEditText passwordInput;
    public final LottieAnimationView animation;

    /**
     * Fields are not filled by parameter name: the title field takes greeting, subtitle takes
     * hint, and hint takes message. The title parameter, both input layouts and statusText are
     * dropped.
     */
    public SplashBinding(ScrollView scrollView, TextView title, ConstraintLayout container,
                         TextView greeting,
                         TextInputEditText emailInput, TextInputLayout emailLayout, TextView hint,
                         TextView message,
                         TextView footnote, Button submitButton,
                         TextInputEditText passwordInput, TextInputLayout passwordLayout,
                         TextView statusText, LottieAnimationView animation) {

        this.scrollView = scrollView;
        this.container = container;
        this.title = greeting;
        this.emailInput = emailInput;
        this.subtitle = hint;
        this.hint = message;
        this.footnote = footnote;
        this.submitButton = submitButton;
        this.passwordInput = passwordInput;
        this.animation = animation;
    }
}
