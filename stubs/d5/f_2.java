// Stands in for play-services-auth-api-phone's internal SMS retriever service proxy: its binder (a) and descriptor (b).
package d5;

import android.os.IBinder;
import android.os.IInterface;

public class f_2 implements IInterface {
    public IBinder a;
    public String b;

    @Override
    public IBinder asBinder() {
        return a;
    }
}
