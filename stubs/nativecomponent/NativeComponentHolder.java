// Stands in for Crashlytics' holder of its native component (not served).
package nativecomponent;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeComponentHolder {
    public final AtomicReference<CrashlyticsNativeComponent> component = new AtomicReference<>();
}
