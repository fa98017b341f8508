// Stands in for firebase-messaging's internal broadcast processor: its lock, and its bind to the app's messaging
// service, which delivers a messaging intent to the app's service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FcmBroadcastProcessor {
    public static final Object lock = new Object();

    public static Task bindToMessagingService(Context context, Intent intent) {
        context.startService(intent);
        return Tasks.forResult(-1);
    }
}
