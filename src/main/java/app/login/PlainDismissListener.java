/*
 * Dialog button handler that dismisses the dialog for any button, shared through one instance
 * created when the class loads.
 */
package app.login;

import android.content.DialogInterface;

public final class PlainDismissListener implements DialogInterface.OnClickListener {
    public static final PlainDismissListener instance;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        PlainDismissListener listener = new PlainDismissListener();
        instance = listener;
    }
}
