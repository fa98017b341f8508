// Stands in for an ML Kit logging internal that network.rx.Dismissible's event holder touches on creation.
package encoders;

public final class LoggingInit {
    public static void ensureInitialized() {
    }
}
