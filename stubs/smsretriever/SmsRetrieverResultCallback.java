// Stands in for play-services-auth-api-phone's internal result callback binder, sent along with the SMS retriever
// request (named only: no service replies here).
package smsretriever;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public class SmsRetrieverResultCallback extends Binder {
    public SmsRetrieverResultCallback(TaskCompletionSource<Void> source) {
    }
}
