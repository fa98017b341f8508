package app.dynamic;

import android.os.IBinder;

import app.binder.BaseProxy;

/**
 * Proxy for an {@link IObjectWrapper} living in another process.
 */
public final class ObjectWrapperProxy extends BaseProxy implements IObjectWrapper {
  /**
   * The descriptor must match the one used by IObjectWrapper.Stub.
   */
  public ObjectWrapperProxy(final IBinder iBinder) {
    super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
