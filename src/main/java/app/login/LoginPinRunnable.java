/*
 * Runnable that shows biometrics as on in a LoginActivity2. When its biometric flag is set, it
 * also stores the biometric login method and submits the given PIN.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import binding.NavDrawerBinding;

import no.zalnevik.onlinebank.activated.LoginActivity2;
import no.zalnevik.onlinebank.sam.LoginMethod;

public final class LoginPinRunnable implements Runnable {
    public LoginPinRunnable(LoginActivity2 activity, boolean biometric, String pin) {
        this.activity = activity;
        this.biometric = biometric;
        this.pin = pin;
    }

    @Override
    public void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.pin, "$pin");
        NavDrawerBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Checking the switch can notify its change listener when the state changes; the icon is
        // made visible only after that.
        binding.menuBinding.biometricSwitch.setChecked(true);
        NavDrawerBinding currentBinding = this.activity.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        currentBinding.icon.setVisibility(View.VISIBLE);
        // With biometric false, only the switch and icon change; no login method is stored and no
        // PIN is submitted.
        if (this.biometric) {
            this.activity.getUserSettings().setLoginMethod(LoginMethod.LOGIN_BIOMETRIC);
            LoginActivity2.submitPin(this.activity, this.pin);
        }
    }
    public final LoginActivity2 activity;
    public final boolean biometric;
    public final String pin;
}
