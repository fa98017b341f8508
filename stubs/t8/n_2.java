// Stands in for firebase-messaging's internal continuation after a token RPC: the RPC's outcome is surfaced, no value.
package t8;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class n_2 implements Continuation {
    public n_2(FirebaseMessaging messaging, int kind) {
    }

    @Override
    public Object then(Task task) {
        task.getResult();
        return null;
    }
}
