/*
 * Dialog button handler for LoginActivity2 whose action is chosen by kind. Kinds 0 and 3, and any
 * value above 3 or below 0, reset the user settings, start ActivationHost and finish the activity.
 * Kind 1 marks a login as in progress, and kind 2 turns biometrics off and dismisses the dialog.
 * Both kinds 1 and 2 then post a LoginDelayedAction to the activity's main handler with a 100 ms
 * delay.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.content.Intent;

import no.zalnevik.onlinebank.activated.LoginActivity2;
import no.zalnevik.onlinebank.activation.ActivationHost;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public LoginDialogClickListener(LoginActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.getUserSettings().reset();
                Intent intent = new Intent(this.activity, ActivationHost.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The flag is set before posting, so it is already true when LoginDelayedAction
                // kind 2 runs about 100 ms later.
                this.activity.isLoginInProgress = true;
                this.activity.mainHandler.postDelayed(new LoginDelayedAction(this.activity, 2), 100L);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.getUserSettings().setBiometricEnabled(false);
                // The biometric flag is cleared and the dialog dismissed before LoginDelayedAction
                // kind 1 is scheduled on the main handler.
                dialog.dismiss();
                this.activity.mainHandler.postDelayed(new LoginDelayedAction(this.activity, 1), 100L);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.getUserSettings().reset();
                Intent activationIntent = new Intent(this.activity, ActivationHost.class);
                this.activity.startActivity(activationIntent);
                this.activity.finish();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.getUserSettings().reset();
                Intent restartIntent = new Intent(this.activity, ActivationHost.class);
                this.activity.startActivity(restartIntent);
                this.activity.finish();
                break;
            }
        }
    }
    public final int kind;
    public final LoginActivity2 activity;
}
