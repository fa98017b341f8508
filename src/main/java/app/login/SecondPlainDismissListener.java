package app.login;

import android.content.DialogInterface;

import no.zalnevik.onlinebank.activated.LoginActivity2;

public final class SecondPlainDismissListener implements DialogInterface.OnClickListener {
    public static final SecondPlainDismissListener instance;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int code = LoginActivity2.NO_ERROR;
        dialog.dismiss();
    }

    static {
        SecondPlainDismissListener listener = new SecondPlainDismissListener();
        instance = listener;
    }
}
