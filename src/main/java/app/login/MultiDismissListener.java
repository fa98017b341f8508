/*
 * Dialog button handler that dismisses its dialog whatever kind it holds. Four shared instances,
 * with kinds 0 to 3, are created when the class loads.
 */
package app.login;

import android.content.DialogInterface;

public final class MultiDismissListener implements DialogInterface.OnClickListener {
    /**
     * Accepts any int; kinds outside 0 to 3 take the default branch, which also dismisses.
     */
    public MultiDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }

    public static final MultiDismissListener dismissLogin;
    public static final MultiDismissListener dismissWelcome;
    public static final MultiDismissListener dismissCurrency;
    public static final MultiDismissListener dismissQuickAction;
    public final int kind;

    static {
        // The static initializer sets all four fields before other code can read them; each
        // instance has its own kind, though all act the same way.
        MultiDismissListener loginListener = new MultiDismissListener(0);
        dismissLogin = loginListener;
        MultiDismissListener welcomeListener = new MultiDismissListener(1);
        dismissWelcome = welcomeListener;
        MultiDismissListener currencyListener = new MultiDismissListener(2);
        dismissCurrency = currencyListener;
        MultiDismissListener quickActionListener = new MultiDismissListener(3);
        dismissQuickAction = quickActionListener;
    }
}
