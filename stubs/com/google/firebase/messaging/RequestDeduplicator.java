// Stands in for firebase-messaging's internal request deduplicator: ongoing token requests by key, and its executor.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class RequestDeduplicator {
    public Executor executor;
    public final Map<String, Task> ongoingRequests = new HashMap<>();
}
