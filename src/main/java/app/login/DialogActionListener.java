/*
 * Dialog button handler whose action is fixed by the constructor used and recorded in kind. Kinds
 * 0, 3 and 4 reset the user settings, start ActivationHost and finish the current activity. Kind 1
 * only finishes the given activity, and kind 2 opens the system security settings from a
 * WelcomeFragment. onClick never reads the button index, so the same action runs for whichever
 * button the handler is attached to.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import no.zalnevik.onlinebank.activated.LogoutActivity;
import no.zalnevik.onlinebank.activation.ActivationHost;
import no.zalnevik.onlinebank.activation.WelcomeFragment;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public DialogActionListener(LogoutActivity target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Java picks an overload by static type, so a LogoutActivity, CurrencyExchangeActivity or
     * QuickActionHostActivity passed as a plain Activity gets kind 1, which only finishes it and
     * skips the reset.
     */
    public DialogActionListener(Activity target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogActionListener(WelcomeFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public DialogActionListener(CurrencyExchangeActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public DialogActionListener(QuickActionHostActivity target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                LogoutActivity logoutActivity = (LogoutActivity) this.target;
                // Settings are reset before ActivationHost is started, and the activity finishes
                // afterwards so it does not stay behind the new screen.
                logoutActivity.getUserSettings().reset();
                Intent intent = new Intent(logoutActivity, ActivationHost.class);
                logoutActivity.startActivity(intent);
                logoutActivity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.target, "$activity");
                ((Activity) this.target).finish();
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                ((WelcomeFragment) this.target).startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                CurrencyExchangeActivity activity = (CurrencyExchangeActivity) this.target;
                activity.getUserSettings().reset();
                Intent activationIntent = new Intent(activity, ActivationHost.class);
                activity.startActivity(activationIntent);
                activity.finish();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                QuickActionHostActivity hostActivity = (QuickActionHostActivity) this.target;
                hostActivity.getUserSettings().reset();
                Intent restartIntent = new Intent(hostActivity, ActivationHost.class);
                hostActivity.startActivity(restartIntent);
                hostActivity.finish();
                break;
            }
        }
    }

    public final int kind;
    public final Object target;
}
