// Stands in for firebase-messaging's internal fallback continuation: a start that had to bind reports 403.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Continuation;

public final class FallbackToBindContinuation {
    public static final Continuation INSTANCE = task -> 403;
}
