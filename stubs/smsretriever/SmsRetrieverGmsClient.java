// Stands in for play-services-auth-api-phone's internal SMS retriever connection, a GmsClient over its service
// SmsRetrieverServiceProxy.
package smsretriever;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class SmsRetrieverGmsClient extends BaseGmsClient<SmsRetrieverServiceProxy> {
    protected SmsRetrieverGmsClient(Context context, Looper looper, int id, BaseConnectionCallbacks callbacks,
                                    BaseOnConnectionFailedListener listener, String tag) {
        super(context, looper, id, callbacks, listener, tag);
    }
}
