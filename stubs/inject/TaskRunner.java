// Stands in for firebase-components' deferred handler (not served): runs once its component is provided.
package inject;

import javax.inject.Provider;

public final class TaskRunner {
    public interface Callback<T> {
        void runWith(Provider<T> provider);
    }
}
