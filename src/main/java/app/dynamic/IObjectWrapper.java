/*
 * Declares the binder interface for objects passed between processes. Its Stub turns a raw IBinder
 * into an IObjectWrapper. If the binder's local interface already is an IObjectWrapper, that
 * object is returned directly; otherwise it is wrapped in an ObjectWrapperProxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import app.binder.BaseStub;

/**
 * Binder interface for objects that are passed across the process boundary.
 */
public interface IObjectWrapper extends IInterface {

  abstract class Stub extends BaseStub implements IObjectWrapper {

    public Stub() {
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    @RecentlyNonNull
    public static IObjectWrapper asInterface(@RecentlyNonNull final IBinder obj) {
      if (obj == null) {
        return null;
      }

      final IInterface iInterface =
          obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if (iInterface instanceof IObjectWrapper) {
        return (IObjectWrapper) iInterface;
      } else {
        return new ObjectWrapperProxy(obj);
      }
    }
  }
}
