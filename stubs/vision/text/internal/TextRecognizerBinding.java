// Stand-ins for ML Kit's text-recognition binder internals (not served): the creator interface, the native
// recognizer proxy, the recognizer options parcel and the wrapper-writing helper.
package vision.text.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.binder.BaseProxy;
import app.dynamic.IObjectWrapper;

interface TextRecognizerCreator {
    NativeTextRecognizer createTextRecognizer(IObjectWrapper wrapper, TextRecognizerOptions options) throws RemoteException;
}

class NativeTextRecognizer extends BaseProxy {
    NativeTextRecognizer(IBinder binder) {
        super(binder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer");
    }
}

class TextRecognizerOptions {
    void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}

final class ParcelUtils {
    static void writeWrapper(Parcel data, IObjectWrapper wrapper) {
        data.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
    }
}
