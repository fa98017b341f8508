// Stands in for firebase-messaging's internal intent service, which finishes an intent once handled.
package com.google.firebase.messaging;

import android.content.Intent;

public interface EnhancedIntentService {
    void finishTask(Intent intent);
}
