// Stands in for firebase-messaging's internal continuation after a token RPC: the RPC's outcome is surfaced, no value.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class RpcOutcomeContinuation implements Continuation {
    public RpcOutcomeContinuation(FirebaseMessaging messaging, int kind) {
    }

    @Override
    public Object then(Task task) {
        task.getResult();
        return null;
    }
}
