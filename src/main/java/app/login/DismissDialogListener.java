/*
 * Dialog button handler that dismisses the dialog it is clicked in. The two shared instances,
 * built with kinds 0 and 1, and any other kind all act the same way.
 */
package app.login;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener loginDismiss = new DismissDialogListener(0);
    public static final DismissDialogListener logoutDismiss = new DismissDialogListener(1);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
    public DismissDialogListener(int kind) {
        this.kind = kind;
    }

    /**
     * Only picks a switch branch; every value leads to dismiss.
     */
    public final int kind;
}
