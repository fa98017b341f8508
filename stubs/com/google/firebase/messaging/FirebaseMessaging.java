// Stands in for Firebase Messaging (not used from Maven here): the RPC client (e) and request deduplicator (f)
// that network.rx.Dismissible reads. Other callers add the members they use.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

import t8.a0_2;
import t8.s_2;

public class FirebaseMessaging {
    public s_2 e;
    public a0_2 f;

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** getInstance() */
    public static FirebaseMessaging d() {
        return INSTANCE;
    }

    /** getToken(): without Play services there is no token. */
    public Task<String> f() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
