/*
 * Switch listener for the biometric settings of a LogoutActivity, chosen by kind. Kind 0 stores
 * the auto-biometric flag as the switch changes. Any other kind acts only when the switch differs
 * from the stored biometric flag. Switching on asks for the PIN through a confirmation dialog
 * whose PIN stream goes to LogoutResultHandler. Switching off shows a snackbar, clears the flag
 * and deletes the biometric key.
 */
package app.login;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import app.onlinebank.PinConfirmationDialog;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.activated.LogoutActivity;
import no.zalnevik.onlinebank.model.AuthSigningRequest;

public final class LogoutBiometricToggleListener implements CompoundButton.OnCheckedChangeListener {
    public LogoutBiometricToggleListener(LogoutActivity activity, int kind) {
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
                // Matching states do nothing, so setting the switch to the stored value neither
                // opens the dialog nor deletes the key.
                if (isChecked != this.activity.getUserSettings().isBiometricEnabled()) {
                    if (isChecked) {
                        // Ask for the PIN before biometrics can be turned on.
                        AuthSigningRequest request = new AuthSigningRequest("Bekreft", this.activity.getString(R.string.confirm), true, true);
                        PinConfirmationDialog dialog = new PinConfirmationDialog(this.activity, PinConfirmationDialog.PinConfirmationMode.BIOMETRIC_ACTIVATION, request);
                        // Each PIN is delayed by 300 ms and delivered on the main thread.
                        // LogoutResultHandler kind 0 takes PINs and kind 1 takes errors;
                        // completion does nothing.
                        Observable<String> pinEvents = dialog.pinSubject.delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
                        LogoutResultHandler onPin = new LogoutResultHandler(this.activity, 0);
                        LogoutResultHandler onError = new LogoutResultHandler(this.activity, 1);
                        Action onComplete = Functions.EMPTY_ACTION;
                        LambdaObserver<String> observer = new LambdaObserver<>(onPin, onError, onComplete, Functions.emptyConsumer());
                        pinEvents.subscribe(observer);
                    }
                    else {
                        Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_off_success, Snackbar.LENGTH_SHORT).show();
                        // Unlike the login screen's listener, no icon is hidden here; only the
                        // stored flag and the key change.
                        this.activity.getUserSettings().setBiometricEnabled(false);
                        this.activity.getBiometricKeyHandler().deleteBiometricKey();
                    }
                }
                break;
            }
        }
    }
    public final int kind;
    public final LogoutActivity activity;
}
