package binding;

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

public final class DrawerBinding {

    public final DrawerLayout drawer;
    public final ImageButton menuButton;
    public final DrawerLayout secondaryDrawer;
    public final Button actionButton;
    public final MenuBinding menuBinding;
    public final TextInputEditText searchInput;
    public final AutoCompleteTextView searchField;
    public final TextView titleText;
    public final ImageButton closeButton;
    public final AutoCompleteTextView dropdown;
    public final TextView label;
    public final TextView hint;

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
        actionButton = button;
        this.menuBinding = menuBinding;
        searchInput = textInputEditText;
        searchField = autoCompleteTextView;
        titleText = textView3;
        closeButton = imageButton4;
        dropdown = autoCompleteTextView2;
        label = textView5;
        hint = textView7;
    }
}
