// Stands in for Firebase Crashlytics (not served from Maven Central): the instance that the crash-reporting tree
// posts to. It keeps the recorded non-fatal exceptions and log lines in memory instead of sending them anywhere.
package crashreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    public final AppContext appContext = new AppContext();

    public static ServiceLocator instance() {
        return INSTANCE;
    }

    public static final class AppContext {
        public final long startTime = System.currentTimeMillis();
        public final Settings settings = new Settings();
    }

    /** What has been recorded: non-fatal exceptions, log lines and the user id. */
    public static final class Settings {
        public final Dispatcher dispatcher = new Dispatcher();
        public final List<Throwable> nonFatals = Collections.synchronizedList(new ArrayList<>());
        public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
        public volatile String userId;
    }

    public static final class Dispatcher {
        public void post(Runnable task) {
            task.run();
        }
    }
}
