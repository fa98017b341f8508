/*
 * Reacts to a drawer switch being toggled, with the mode choosing which switch it serves. Mode 0
 * stores the automatic-biometric setting directly; any other mode turns biometric login on or off.
 * Turning it on opens a PIN confirmation dialog whose emitted PIN is delayed 300 ms and delivered
 * on the main thread to CurrencyExchangeCallbacks mode 4, which starts the biometric prompt, while
 * errors go to mode 5. Turning it off needs no confirmation and clears the setting and the stored
 * key at once.
 */
package app.currency;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;
import no.zalnevik.onlinebank.model.AuthSigningRequest;
import app.onlinebank.PinConfirmationDialog;

public final class BiometricToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged: 0 for the automatic-biometric switch, any other
     * value for the biometric-login switch.
     */
    public final int mode;

    public final CurrencyExchangeActivity activity;

    public BiometricToggleListener(final CurrencyExchangeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton v, final boolean isChecked) {
        switch (mode) {
        case 0: {
            activity.getUserSettings().setAutoBiometricEnabled(isChecked);
            break;
        }
        default: {
            // Does nothing when the new switch state already matches the stored setting, so code
            // that calls setChecked to resync the switch does not reopen the dialog or delete the
            // key again.
            if (isChecked != activity.getUserSettings().isBiometricEnabled()) {
                if (isChecked) {
                    final AuthSigningRequest request = new AuthSigningRequest("Bekreft", "Bekreft", true, true);

                    final Observable pinSubject = new PinConfirmationDialog(activity,
                            PinConfirmationDialog.PinConfirmationMode.BIOMETRIC_ACTIVATION, request).pinSubject;
                    // Each PIN the dialog emits is held for 300 ms and then moved to the main
                    // thread, where mode 4 builds the BiometricPrompt.
                    final Observable delayed = pinSubject.delay(300L, TimeUnit.MILLISECONDS);
                    final Observable observeOnMainThread = delayed.observeOn(AndroidSchedulers.mainThread());

                    final Consumer onSuccessCallback = new CurrencyExchangeCallbacks(activity, 4);
                    final Consumer onErrorCallback = new CurrencyExchangeCallbacks(activity, 5);
                    final Action doNothing = Functions.EMPTY_ACTION;
                    final Consumer onSubscribe = Functions.emptyConsumer();

                    // Only the PIN value (mode 4) and an error (mode 5, which unchecks the switch)
                    // are acted on; completion and the subscription itself are ignored.
                    observeOnMainThread.subscribe(new LambdaObserver(onSuccessCallback, onErrorCallback, doNothing, onSubscribe));

                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.biometrics_off_success, Snackbar.LENGTH_SHORT).show();
                    // The setting is cleared before the key is deleted, after the confirmation
                    // snackbar is shown.
                    activity.getUserSettings().setBiometricEnabled(false);
                    activity.getBiometricKeyHandler().deleteBiometricKey();
                }
            }

            break;
        }
        }
    }
}
