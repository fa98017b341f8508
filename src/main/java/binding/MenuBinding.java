/*
 * Holds the views of a drawer menu in two variants, one with ids starting loginMenu and one with
 * ids starting overviewMenu. Each static bind method looks up fourteen children of the given menu
 * root in a fixed order and stops at the first that is missing. It then calls the constructor
 * whose parameter order matches its lookups. Both constructors fill the same twelve fields, so
 * callers use one type for either menu. The root is cast to ConstraintLayout but not stored.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import no.kamikazemedia.android.ssf.R;

public final class MenuBinding {

    /**
     * Each field is filled by both constructors; which id the view came from depends on the bind
     * method that built the object.
     */
    public final ImageView closeButton;
    public final TextView autoBiometricLabel;
    public final Switch autoBiometricSwitch;
    public final Switch biometricSwitch;
    public final ConstraintLayout callUsLayout;
    public final ImageView logo;
    public final TextView currencyConverter;
    public final TextView licenses;
    public final TextView name;
    public final TextView overview;
    public final TextView reactivate;
    public final TextView versionNumber;

    /**
     * Parameter order of bindLoginMenu. The root, the imageView2 view and the biometric label are
     * taken and dropped. logo is the last parameter because bindLoginMenu looks it up last.
     */
    public MenuBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView,
                       Switch switch1, TextView textView2, Switch switch2,
                       ConstraintLayout constraintLayout2, ImageView imageView2,
                       TextView textView3, TextView textView4, TextView textView5, TextView textView6,
                       TextView textView7, TextView textView8, ImageView imageView3) {

        autoBiometricLabel = textView;
        autoBiometricSwitch = switch1;
        biometricSwitch = switch2;
        callUsLayout = constraintLayout2;
        closeButton = imageView2;
        currencyConverter = textView3;
        licenses = textView4;
        this.name = textView5;
        this.overview = textView6;
        this.reactivate = textView7;
        this.versionNumber = textView8;
        this.logo = imageView3;
    }

    /**
     * Parameter order of bindOverviewMenu. Here logo is the third parameter, and the view from
     * overviewMenuLogin sits between licenses and name. As in the other constructor, the root, the
     * imageView2 view and the biometric label are not stored. The overloads first differ at the
     * third parameter, a TextView here against an ImageView, which keeps the two bind calls
     * unambiguous.
     */
    public MenuBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2,
                       TextView textView, Switch switch1, TextView textView2, Switch switch2,
                       ConstraintLayout constraintLayout2, ImageView imageView3,
                       TextView textView3, TextView textView4, TextView textView5, TextView textView6,
                       TextView textView7, TextView textView8) {

        closeButton = imageView3;
        autoBiometricLabel = textView;
        autoBiometricSwitch = switch1;
        biometricSwitch = switch2;
        callUsLayout = constraintLayout2;
        this.logo = imageView2;
        currencyConverter = textView3;
        licenses = textView4;
        // the overview menu's ids sort overviewMenuLogin (the way to the other screen) before overviewMenuName
        this.name = textView6;
        // So in this variant overview holds the view found under overviewMenuLogin, the fifth text
        // argument, and name holds the sixth.
        this.overview = textView5;
        this.reactivate = textView7;
        this.versionNumber = textView8;
    }

    public static MenuBinding bindLoginMenu(View view) {
        // i always holds the id about to be looked up, so when the nest is left early it names the
        // lookup that failed.
        int i = R.id.imageView2;
        // Each result is cast before its null check. A null passes the cast, but a view of another
        // class throws ClassCastException here instead of the NullPointerException below.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView2);
        if (imageView != null) {
            // The ids are tried one at a time, and later ones are looked up only if every earlier
            // one was found. If loginMenuLicenses is missing, the lookups stop there and the
            // message names it, even when views after it are also missing.
            i = R.id.loginMenuAutoBiometric;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuAutoBiometric);
            if (textView != null) {
                i = R.id.loginMenuAutoBiometricSwitch;
                Switch switchR = (Switch) ViewBindings.findChildViewById(view, R.id.loginMenuAutoBiometricSwitch);
                if (switchR != null) {
                    i = R.id.loginMenuBiometric;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuBiometric);
                    if (textView2 != null) {
                        i = R.id.loginMenuBiometricSwitch;
                        Switch switchR2 = (Switch) ViewBindings.findChildViewById(view, R.id.loginMenuBiometricSwitch);
                        if (switchR2 != null) {
                            i = R.id.loginMenuCallUsLayout;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.loginMenuCallUsLayout);
                            if (constraintLayout != null) {
                                i = R.id.loginMenuCloseButton;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.loginMenuCloseButton);
                                if (imageView2 != null) {
                                    i = R.id.loginMenuCurrencyConverter;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuCurrencyConverter);
                                    if (textView3 != null) {
                                        i = R.id.loginMenuLicenses;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuLicenses);
                                        if (textView4 != null) {
                                            i = R.id.loginMenuName;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuName);
                                            if (textView5 != null) {
                                                i = R.id.loginMenuOverview;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuOverview);
                                                if (textView6 != null) {
                                                    i = R.id.loginMenuReactivate;
                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuReactivate);
                                                    if (textView7 != null) {
                                                        i = R.id.loginMenuVersionNumber;
                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.loginMenuVersionNumber);
                                                        if (textView8 != null) {
                                                            // logo is the one id here without the loginMenu
                                                            // prefix, and it is looked up last; the overview
                                                            // variant looks it up second.
                                                            i = R.id.logo;
                                                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
                                                            if (imageView3 != null) {
                                                                // Passes the root and the fourteen views in lookup
                                                                // order. Because the third argument is a TextView,
                                                                // this call selects the first constructor.
                                                                return new MenuBinding((ConstraintLayout) view, imageView, textView, switchR, textView2, switchR2, constraintLayout, imageView2, textView3, textView4, textView5, textView6, textView7, textView8, imageView3);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id in i into its
        // package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MenuBinding bindOverviewMenu(View view) {
        // Same scheme as bindLoginMenu: i tracks the pending id, and the first missing view ends
        // the lookups and names itself in the exception.
        int i = R.id.imageView2;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView2);
        if (imageView != null) {
            // Looked up second here. The constructor for this variant expects logo as its third
            // argument, right after the imageView2 view.
            i = R.id.logo;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
            if (imageView2 != null) {
                i = R.id.overviewMenuAutoBiometric;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuAutoBiometric);
                if (textView != null) {
                    i = R.id.overviewMenuAutoBiometricSwitch;
                    Switch switchR = (Switch) ViewBindings.findChildViewById(view, R.id.overviewMenuAutoBiometricSwitch);
                    if (switchR != null) {
                        i = R.id.overviewMenuBiometric;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuBiometric);
                        if (textView2 != null) {
                            i = R.id.overviewMenuBiometricSwitch;
                            Switch switchR2 = (Switch) ViewBindings.findChildViewById(view, R.id.overviewMenuBiometricSwitch);
                            if (switchR2 != null) {
                                i = R.id.overviewMenuCallUsLayout;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.overviewMenuCallUsLayout);
                                if (constraintLayout != null) {
                                    i = R.id.overviewMenuCloseButton;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.overviewMenuCloseButton);
                                    if (imageView3 != null) {
                                        i = R.id.overviewMenuCurrencyConverter;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuCurrencyConverter);
                                        if (textView3 != null) {
                                            i = R.id.overviewMenuLicenses;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuLicenses);
                                            if (textView4 != null) {
                                                // This menu has a login entry where the login menu
                                                // has loginMenuOverview. It is looked up between
                                                // licenses and name and is stored in the overview
                                                // field.
                                                i = R.id.overviewMenuLogin;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuLogin);
                                                if (textView5 != null) {
                                                    i = R.id.overviewMenuName;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuName);
                                                    if (textView6 != null) {
                                                        i = R.id.overviewMenuReactivate;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuReactivate);
                                                        if (textView7 != null) {
                                                            i = R.id.overviewMenuVersionNumber;
                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.overviewMenuVersionNumber);
                                                            if (textView8 != null) {
                                                                // The third argument is the logo ImageView, which
                                                                // makes this call choose the second constructor.
                                                                return new MenuBinding((ConstraintLayout) view, imageView, imageView2, textView, switchR, textView2, switchR2, constraintLayout, imageView3, textView3, textView4, textView5, textView6, textView7, textView8);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // id left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
