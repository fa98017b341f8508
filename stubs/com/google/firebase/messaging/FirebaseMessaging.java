// Stands in for Firebase Messaging (not used from Maven here): the device's push registration token and the RPC
// client and request deduplicator that network.rx.Dismissible reads. Play services' push registration is a
// device service: the stand-in's token is made on this device once, or is the one a NEW_TOKEN intent brought.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public GmsRpc gmsRpc;
    public RequestDeduplicator requestDeduplicator;
    String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return Tasks.forResult(token);
    }
}
