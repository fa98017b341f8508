/*
 * Switch listener for the biometric settings of a LoginActivity2, with kind choosing the
 * behaviour. Kind 0 stores the auto-biometric flag straight from the switch. Any other kind acts
 * only when the switch differs from the stored biometric flag. Switching on opens a PIN
 * confirmation dialog whose PIN stream goes to LoginResultHandler. Switching off clears the flag,
 * hides the icon and deletes the biometric key.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import binding.NavDrawerBinding;

import app.onlinebank.PinConfirmationDialog;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.activated.LoginActivity2;
import no.zalnevik.onlinebank.model.AuthSigningRequest;

public final class BiometricToggleListener implements CompoundButton.OnCheckedChangeListener {
    public BiometricToggleListener(LoginActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.getUserSettings().setAutoBiometricEnabled(isChecked);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // When the switch already matches the stored flag, nothing happens, so setting the
                // switch to its stored state neither opens the dialog nor deletes the key.
                if (isChecked != this.activity.getUserSettings().isBiometricEnabled()) {
                    if (isChecked) {
                        // Ask for the PIN before biometrics can be turned on.
                        AuthSigningRequest request = new AuthSigningRequest("Bekreft", this.activity.getString(R.string.confirm), true, true);
                        PinConfirmationDialog dialog = new PinConfirmationDialog(this.activity, PinConfirmationDialog.PinConfirmationMode.BIOMETRIC_ACTIVATION, request);
                        // Each PIN is delayed by 300 ms on RxJava's computation scheduler and then
                        // delivered on the main thread, where the handlers below update views.
                        Observable<String> pinEvents = dialog.pinSubject.delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
                        LoginResultHandler onPin = new LoginResultHandler(this.activity, 0);
                        LoginResultHandler onError = new LoginResultHandler(this.activity, 1);
                        Action onComplete = Functions.EMPTY_ACTION;
                        // LoginResultHandler kind 0 receives each PIN and kind 1 receives an
                        // error; completion and subscription events do nothing.
                        LambdaObserver<String> observer = new LambdaObserver<>(onPin, onError, onComplete, Functions.emptyConsumer());
                        pinEvents.subscribe(observer);
                    }
                    else {
                        Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_off_success, Snackbar.LENGTH_SHORT).show();
                        // The flag is cleared after the snackbar is shown and before the key is
                        // deleted; hiding the icon goes through the binding, which throws if the
                        // activity never set it.
                        this.activity.getUserSettings().setBiometricEnabled(false);
                        NavDrawerBinding binding = this.activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.icon.setVisibility(View.GONE);
                        this.activity.getBiometricKeyHandler().deleteBiometricKey();
                    }
                }
                break;
            }
        }
    }
    public final int kind;
    public final LoginActivity2 activity;
}
