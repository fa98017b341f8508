// Stands in for firebase-components' Deferred (not on the class path): what runs once the component is available.
package deferred;

public final class DeferredValue {
    public interface Handler {
        void onCrashlyticsReady(ValueProvider provider);
    }
}
