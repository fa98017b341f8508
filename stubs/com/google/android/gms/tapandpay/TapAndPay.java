// Stands in for Google Pay's TapAndPay SDK (play-services-tapandpay), a device service that is not served: the
// entry point and its data-changed listener. The wallet it keeps is this device's, in the stand-in's own settings.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public final class TapAndPay {
    /** The status of getActiveWalletId's failure while the device has no wallet. */
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    private TapAndPay() {}

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }

    /** Hears that the device's wallet data (its tokens) changed. */
    public interface DataChangedListener {
        void onDataChanged();
    }
}
