// Stands in for play-services-auth-api-phone's internal SMS retriever connection, a GmsClient over its service f_2.
package d5;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class h_2 extends BaseGmsClient<f_2> {
    protected h_2(Context context, Looper looper, int id, BaseConnectionCallbacks callbacks,
                  BaseOnConnectionFailedListener listener, String tag) {
        super(context, looper, id, callbacks, listener, tag);
    }
}
