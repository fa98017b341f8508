// Stands in for firebase-components' no-op deferred handler (firebase-components is not on the class path).
package components;

import inject.TaskRunner;

public final class Constants {
    public static final TaskRunner.Callback<Object> CALLBACK = provider -> { };
}
