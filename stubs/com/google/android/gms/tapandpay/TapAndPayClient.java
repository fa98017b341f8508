// Stands in for Google Pay's TapAndPayClient (play-services-tapandpay, not served). A device with no wallet until
// createWallet makes one; createWallet and pushTokenize open the wallet's own screens for a result, as the service
// does, and the data-changed listeners hear of a card pushed to the wallet.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapAndPayClient {
    public static final String ACTION_CREATE_WALLET = "com.google.android.gms.tapandpay.CREATE_WALLET";
    public static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    private final List<TapAndPay.DataChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final SharedPreferences device;

    TapAndPayClient(Activity activity) {
        device = activity.getApplicationContext().getSharedPreferences("tapandpay", Activity.MODE_PRIVATE);
    }

    public Task<String> getActiveWalletId() {
        String id = device.getString("wallet_id", null);
        return id != null ? Tasks.forResult(id)
                : Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET, "No active wallet")));
    }

    public Task<String> getStableHardwareId() {
        String id = device.getString("hardware_id", null);
        if (id == null) device.edit().putString("hardware_id", id = UUID.randomUUID().toString()).apply();
        return Tasks.forResult(id);
    }

    /**
     * The real service creates a wallet only when its flow completes; this stub saves the id
     * first, so a cancelled flow still leaves one.
     */
    public void createWallet(Activity activity, int requestCode) {
        if (device.getString("wallet_id", null) == null)
            device.edit().putString("wallet_id", UUID.randomUUID().toString()).apply();
        activity.startActivityForResult(new Intent(ACTION_CREATE_WALLET), requestCode);
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_PUSH_TOKENIZE)
                .putExtra("opaquePaymentCard", request.opaquePaymentCard).putExtra("network", request.network)
                .putExtra("tokenServiceProvider", request.tokenServiceProvider)
                .putExtra("displayName", request.displayName).putExtra("lastDigits", request.lastDigits), requestCode);
        // The real service reports actual token changes; here listeners hear one on launch,
        // whatever the result.
        Handler main = new Handler(Looper.getMainLooper());
        for (TapAndPay.DataChangedListener l : listeners) main.post(l::onDataChanged);
    }

    public Task<Void> registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeDataChangedListener(TapAndPay.DataChangedListener listener) {
        return Tasks.forResult(listeners.remove(listener));
    }
}
