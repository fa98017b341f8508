// Stands in for firebase-messaging's internal RPC to Google Play services, which this host does not have:
// every token request fails as the real one does without the service.
package com.google.firebase.messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class GmsRpc {
    public String senderId;

    public Task startRpc(String token, String senderId, String scope, Bundle extras) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task extractResponseWhenComplete(Task rpc) {
        return rpc;
    }
}
