/*
 * Gathers the views of the currency exchange screen into one object after inflating its layout.
 * inflate builds the view tree without a parent and looks up each child by id. It binds the nested
 * drawer menu through MenuBinding.bindLoginMenu and passes all twenty-seven results to the
 * constructor, which keeps twelve of them as fields. drawer and secondaryDrawer refer to the same
 * root view, because inflate passes the root in both positions.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import no.kamikazemedia.android.ssf.R;

public final class DrawerBinding {

    public final DrawerLayout drawer;
    public final ImageButton menuButton;
    public final DrawerLayout secondaryDrawer;
    public final Button refreshButton;
    public final MenuBinding menuBinding;
    public final TextInputEditText amountInput;
    public final AutoCompleteTextView fromCurrency;
    public final TextView titleText;
    public final ImageButton closeButton;
    public final AutoCompleteTextView toCurrency;
    public final TextView resultText;
    public final TextView rateText;

    /**
     * The fields come from positions 1, 3, 5, 6, 8, 11, 12, 16, 20, 21, 24 and 26; for example,
     * titleText is the sixteenth argument, which inflate fills with currencyTitle. Where
     * neighbouring parameters share a type, reordering inflate's arguments moves a different view
     * into a field without any error.
     */
    public DrawerBinding(DrawerLayout drawerLayout, TextInputLayout textInputLayout,
                         ImageButton imageButton, ImageView imageView, DrawerLayout drawerLayout2,
                         Button button,
                         NavigationView navigationView, MenuBinding menuBinding, TextView textView,
                         CardView cardView, TextInputEditText textInputEditText,
                         AutoCompleteTextView autoCompleteTextView, TextInputLayout textInputLayout2,
                         TextView textView2, ImageButton imageButton2, TextView textView3,
                         Guideline guideline, ImageView imageView2, ImageButton imageButton3,
                         ImageButton imageButton4, AutoCompleteTextView autoCompleteTextView2,
                         TextInputLayout textInputLayout3, TextView textView4, TextView textView5,
                         TextView textView6, TextView textView7, TextView textView8) {

        drawer = drawerLayout;
        menuButton = imageButton;
        secondaryDrawer = drawerLayout2;
        refreshButton = button;
        this.menuBinding = menuBinding;
        amountInput = textInputEditText;
        fromCurrency = autoCompleteTextView;
        titleText = textView3;
        closeButton = imageButton4;
        toCurrency = autoCompleteTextView2;
        resultText = textView5;
        rateText = textView7;
    }

    // The currency exchange screen, activity_currency_exchange, with the login screen's drawer menu.
    public static DrawerBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's own root comes back unattached,
        // and the layout_ attributes on that root are not applied to it.
        View root = inflater.inflate(R.layout.activity_currency_exchange, null, false);
        // The root is cast to DrawerLayout, so the layout's top element must be one. The menu is
        // bound while the arguments are evaluated, and bindLoginMenu throws NullPointerException
        // at the first missing menu view, so inflate fails if any of them is absent. Each
        // findViewById result is cast to its parameter type; a missing id gives null rather than
        // an exception.
        return new DrawerBinding((DrawerLayout) root, root.findViewById(R.id.amountLayout),
                root.findViewById(R.id.currencyHamburger), root.findViewById(R.id.currencyLogo), (DrawerLayout) root,
                root.findViewById(R.id.currencyRefreshButton), root.findViewById(R.id.currencyNavigationView),
                MenuBinding.bindLoginMenu(root.findViewById(R.id.drawerContainer)), root.findViewById(R.id.amountLabel),
                root.findViewById(R.id.currencyCard), root.findViewById(R.id.amountInput),
                root.findViewById(R.id.fromCurrency), root.findViewById(R.id.fromLayout),
                root.findViewById(R.id.fromLabel), root.findViewById(R.id.fromInfoButton),
                root.findViewById(R.id.currencyTitle), root.findViewById(R.id.currencyGuideline),
                root.findViewById(R.id.resultIcon), root.findViewById(R.id.toInfoButton),
                root.findViewById(R.id.currencyCloseButton), root.findViewById(R.id.toCurrency),
                root.findViewById(R.id.toLayout), root.findViewById(R.id.toLabel), root.findViewById(R.id.resultText),
                root.findViewById(R.id.resultLabel), root.findViewById(R.id.rateText),
                root.findViewById(R.id.disclaimerText));
    }
}
