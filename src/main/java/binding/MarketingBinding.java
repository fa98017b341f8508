/*
 * Holds the views of a marketing screen under neutral field names. Both constructors fill the same
 * eleven fields from different view sets. The first uses a layout of three cards with titles and
 * two buttons. The second uses a drawer layout with a menu and a navigation view. Eight of the
 * fields are typed Object, so a caller must know which constructor was used before casting them.
 */
package binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

import no.zalnevik.onlinebank.marketing.MarketingView;

public final class MarketingBinding {

    /**
     * No field records which constructor ran; only the runtime class of a value tells them apart,
     * for example DrawerLayout against ConstraintLayout in root.
     */
    public final Object root;
    public final Object firstCard;
    public final TextView firstTitle;
    public final Object secondCard;
    public final Object secondTitle;
    public final Object thirdCard;
    public final Object thirdTitle;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Object footer;
    public final Object caption;

    public MarketingBinding(ConstraintLayout constraintLayout, MaterialCardView materialCardView,
                            TextView textView,
                            MaterialCardView materialCardView2, TextView textView2,
                            MaterialCardView materialCardView3, TextView textView3,
                            Button button,
                            Button button2, TextView textView4, TextView textView5) {

        root = constraintLayout;
        firstCard = materialCardView;
        firstTitle = textView;
        secondCard = materialCardView2;
        secondTitle = textView2;
        thirdCard = materialCardView3;
        thirdTitle = textView3;
        primaryButton = button;
        secondaryButton = button2;
        footer = textView4;
        caption = textView5;
    }

    /**
     * Every field is filled, but not in argument order. firstTitle takes the last argument,
     * thirdTitle takes the MarketingView, secondCard takes the MenuBinding and footer takes the
     * NavigationView. So firstCard holds an ImageView here, where the other constructor stores a
     * MaterialCardView.
     */
    public MarketingBinding(DrawerLayout drawerLayout, ImageView imageView,
                            MenuBinding menuBinding, DrawerLayout drawerLayout2, ImageView imageView2,
                            Button button,
                            Button button2, MarketingView textView,
                            NavigationView navigationView, Button button3, TextView textView2) {

        firstCard = imageView;
        secondCard = menuBinding;
        thirdCard = drawerLayout2;
        secondTitle = imageView2;
        primaryButton = button;
        secondaryButton = button2;
        thirdTitle = textView;
        footer = navigationView;
        caption = button3;
        firstTitle = textView2;
        root = drawerLayout;
    }
}
