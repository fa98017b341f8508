package app.login;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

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
                int code = LogoutActivity.DEFAULT_CODE;
                x.d_2.i(this.activity, "this$0");
                this.activity.getUserSettings().setOptionEnabled(isChecked);
                break;
            }
            default: {
                int code = LogoutActivity.DEFAULT_CODE;
                x.d_2.i(this.activity, "this$0");
                if (isChecked != this.activity.getUserSettings().isBiometricEnabled()) {
                    if (isChecked) {
                        // Ask for the PIN before biometrics can be turned on.
                        AuthSigningRequest request = new AuthSigningRequest("Bekreft", this.activity.getString(R.string.confirm), true, false, 8, null);
                        PinConfirmationDialog dialog = new PinConfirmationDialog(this.activity, PinConfirmationDialog.PinConfirmationMode.BIOMETRIC_ACTIVATION, request);
                        k9.g_2 pinEvents = dialog.pinSubject.e(300L, TimeUnit.MILLISECONDS).g(l9.a_2.a());
                        LogoutResultHandler onPin = new LogoutResultHandler(this.activity, 0);
                        LogoutResultHandler onError = new LogoutResultHandler(this.activity, 1);
                        n9.a_2 onComplete = p9.a_2.b;
                        r9.e_2 observer = new r9.e_2(onPin, onError, onComplete, p9.a_2.c);
                        pinEvents.c(observer);
                    }
                    else {
                        Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_off_success, -1).show();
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
