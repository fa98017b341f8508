/*
 * Inflates the login screen's layout and gathers its views, including the drawer menu bound
 * through MenuBinding.bindLoginMenu, into one object. inflate passes sixteen arguments, four of
 * them null, and the constructor keeps eleven of them. getRoot returns the inflated DrawerLayout,
 * the view that holds every other view here.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import no.kamikazemedia.android.ssf.R;

public final class NavDrawerBinding {

    public final DrawerLayout drawer;
    public final MenuBinding menuBinding;
    public final ImageView icon;
    /**
     * When built by inflate, this is the same view as drawer.
     */
    public final DrawerLayout secondaryDrawer;
    public final Button menuButton;
    public final TextInputEditText loginPinField;
    public final TextInputLayout inputLayout;
    public final CardView card;
    public final ImageView avatar;
    public final TextView title;
    public final TextView subtitle;

    /**
     * The second, seventh, tenth, eleventh and fifteenth arguments are not stored, and inflate
     * passes null for four of them. title comes from the fourteenth argument and subtitle from the
     * sixteenth.
     */
    public NavDrawerBinding(DrawerLayout drawerLayout, ImageView imageView,
                            MenuBinding menuBinding, ImageView imageView2,
                            DrawerLayout drawerLayout2, Button button,
                            NavigationView navigationView, TextInputEditText textInputEditText,
                            TextInputLayout textInputLayout, Button button2, ImageView imageView3,
                            CardView cardView, ImageView imageView4, TextView textView,
                            TextView textView2, TextView textView3) {

        drawer = drawerLayout;
        this.menuBinding = menuBinding;
        icon = imageView2;
        secondaryDrawer = drawerLayout2;
        menuButton = button;
        loginPinField = textInputEditText;
        inputLayout = textInputLayout;
        card = cardView;
        avatar = imageView4;
        title = textView;
        subtitle = textView3;
    }

    public DrawerLayout getRoot() {
        return drawer;
    }

    public static NavDrawerBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's root unattached, without the
        // layout_ attributes of that root.
        View root = inflater.inflate(R.layout.activity_login, null, false);
        DrawerLayout drawerLayout = (DrawerLayout) root;
        // The menu is bound while the arguments are evaluated, so a menu missing any of its
        // fourteen views makes inflate throw before the constructor runs. The other lookups yield
        // null when absent. menuButton receives loginMenuButton cast to Button.
        return new NavDrawerBinding(drawerLayout, null,
                MenuBinding.bindLoginMenu(root.findViewById(R.id.drawerContainer)), root.findViewById(R.id.loginBiometricIcon),
                drawerLayout, root.findViewById(R.id.loginMenuButton),
                root.findViewById(R.id.loginNavigationView), root.findViewById(R.id.loginPinField),
                root.findViewById(R.id.loginPinLayout), null, null,
                root.findViewById(R.id.loginStatusCard), root.findViewById(R.id.loginStatusAvatar), root.findViewById(R.id.loginStatusTitle),
                null, root.findViewById(R.id.welcome_text));
    }
}
