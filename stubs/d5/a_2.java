// Stands in for play-services-auth-api-phone's internal result callback binder, sent along with the SMS retriever
// request (named only: no service replies here).
package d5;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public class a_2 extends Binder {
    public a_2(TaskCompletionSource<Void> source) {
    }
}
