// Stands in for firebase-common's library-version extractor (not served): reads a version string from a context.
package scheduling;

public final class Scheduler {
    public interface Task {
        String extract(Object context);
    }
}
