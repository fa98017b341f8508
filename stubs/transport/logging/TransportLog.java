// Stands in for datatransport's logging calls in the forms the code uses; hands on to the served Logging.
package transport.logging;

import com.google.android.datatransport.runtime.logging.Logging;

public final class TransportLog {
    public static void debug(String tag, String message, Object arg) {
        Logging.d(tag, message, arg);
    }

    public static void info(String tag, String message) {
        Logging.d(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Logging.e(tag, message, e);
    }
}
