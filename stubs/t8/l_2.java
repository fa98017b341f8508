// Stands in for firebase-messaging's internal service starter: delivers a messaging intent to the app's service.
package t8;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class l_2 {
    public static final Object b = new Object();

    public static Task a(Context context, Intent intent) {
        context.startService(intent);
        return Tasks.forResult(-1);
    }
}
