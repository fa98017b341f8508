package app.login;

import android.view.View;

import app.onlinebank.PinConfirmationDialog;

import no.zalnevik.onlinebank.crypto.BiometricAuthCanceled;

public final class DialogCancelListener implements View.OnClickListener {
    public DialogCancelListener(PinConfirmationDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public void onClick(View view) {
        // Closing the PIN dialog ends what waits on it: the PIN for biometrics, or the signature.
        this.pinDialog.getDialog().dismiss();
        this.pinDialog.getPinSubject().onError(new BiometricAuthCanceled());
        this.pinDialog.getResponseSubject().onError(new BiometricAuthCanceled());
    }

    public final PinConfirmationDialog pinDialog;
}
