/*
 * Consumer for the PIN stream of a biometric activation dialog in LoginActivity2. Kind 0 receives
 * a PIN and passes it to enableFingerprint with false. Any other kind receives a Throwable, logs
 * it, unchecks the biometric switch, shows a failure snackbar and hides the biometric icon.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import binding.NavDrawerBinding;
import io.reactivex.functions.Consumer;
import logging.Logger2;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.activated.LoginActivity2;

public final class LoginResultHandler implements Consumer<Object> {
    public LoginResultHandler(LoginActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A null PIN throws NullPointerException here, before the cast and before
                // enableFingerprint is called.
                Intrinsics.checkNotNullExpressionValue(result, "pin");
                this.activity.enableFingerprint((String) result, false);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Logger2.error((Throwable) result);
                NavDrawerBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The switch goes back to off so the UI shows the failed activation. Both reads of
                // the binding throw if the activity never set it.
                binding.menuBinding.biometricSwitch.setChecked(false);
                Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_on_fail, Snackbar.LENGTH_SHORT).show();
                NavDrawerBinding currentBinding = this.activity.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                currentBinding.icon.setVisibility(View.GONE);
                break;
            }
        }
    }
    public final int kind;
    public final LoginActivity2 activity;
}
