// Stands in for play-services-auth-api-phone's internal SMS retriever service proxy: its binder and descriptor.
package smsretriever;

import android.os.IBinder;
import android.os.IInterface;

public class SmsRetrieverServiceProxy implements IInterface {
    public IBinder remote;
    public String descriptor;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
