package app.login;

import android.content.DialogInterface;

import no.zalnevik.onlinebank.activated.LoginActivity2;

public final class PlainDismissListener implements DialogInterface.OnClickListener {
    public static final PlainDismissListener instance;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int code = LoginActivity2.NO_ERROR;
        dialog.dismiss();
    }

    static {
        PlainDismissListener listener = new PlainDismissListener();
        instance = listener;
    }
}
