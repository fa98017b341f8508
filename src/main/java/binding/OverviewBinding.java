/*
 * Holds views for two different overview layouts in one type, with mode recording which
 * constructor built the object. Mode 0 comes from the constructor taking side panels and an input
 * field. Mode 1 comes from the one taking buttons and a header card. Fields whose class differs
 * between the two are typed Object, so a caller checks mode before casting them.
 */
package binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OverviewBinding {

    /**
     * 0 from the first constructor, 1 from the second; nothing else in the object says which
     * layout it holds.
     */
    public final int mode;

    public final ConstraintLayout rootLayout;
    public final Object extraLayout;
    public final Object leftPanel;
    public final ConstraintLayout contentLayout;
    public final Object rightPanel;
    public final Object inputField;
    public final Object inputLayout;
    public final ImageView icon;

    /**
     * Keeps eight of the thirteen arguments. icon takes infoIcon, the eighth, and extraLayout
     * takes the last one, actionLayout.
     */
    public OverviewBinding(ConstraintLayout constraintLayout, ConstraintLayout contentLayout,
                           LinearLayout leftPanel, TextView titleText, LinearLayout rightPanel,
                           ImageView actionIcon,
                           ImageView avatar, ImageView infoIcon, TextInputEditText inputField,
                           TextInputLayout inputLayout, TextView description,
                           TextView footerText, ConstraintLayout actionLayout) {

        mode = 0;
        this.rootLayout = constraintLayout;
        this.contentLayout = contentLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.icon = infoIcon;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.extraLayout = actionLayout;
    }

    /**
     * In this variant extraLayout is a Button, leftPanel a MaterialButton and rightPanel an
     * ImageButton. inputField receives the CardView and inputLayout the title TextView. icon takes
     * the last argument rather than infoIcon.
     */
    public OverviewBinding(ConstraintLayout constraintLayout, Button button,
                           MaterialButton materialButton, TextView messageText,
                           ConstraintLayout contentLayout2, ImageButton closeButton, TextView label,
                           ImageView infoIcon, TextView arrowIcon,
                           CardView headerCard, ImageView logo,
                           TextView titleText, ImageView actionIcon) {

        mode = 1;
        this.rootLayout = constraintLayout;
        this.extraLayout = button;
        this.leftPanel = materialButton;
        this.contentLayout = contentLayout2;
        this.rightPanel = closeButton;
        this.icon = actionIcon;
        this.inputField = headerCard;
        this.inputLayout = titleText;
    }
}
