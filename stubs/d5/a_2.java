// Stands in for play-services-auth-api-phone's internal result callback binder: the service's reply completes the task.
package d5;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public class a_2 extends Binder {
    public final TaskCompletionSource<Void> source;

    public a_2(TaskCompletionSource<Void> source) {
        this.source = source;
    }
}
