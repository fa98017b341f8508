package binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class NavDrawerBinding {

    public final DrawerLayout drawer;
    public final MenuBinding menuBinding;
    public final ImageView icon;
    public final DrawerLayout secondaryDrawer;
    public final Button actionButton;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final CardView card;
    public final ImageView avatar;
    public final TextView title;
    public final TextView subtitle;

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
        actionButton = button;
        inputField = textInputEditText;
        inputLayout = textInputLayout;
        card = cardView;
        avatar = imageView4;
        title = textView;
        subtitle = textView3;
    }
}
