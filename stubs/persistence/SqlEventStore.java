// Stands in for datatransport's SQLiteEventStore internals (not public): a step on the database, the default encoding.
package persistence;

import com.google.android.datatransport.Encoding;

public final class SqlEventStore {
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    public interface Step {
        Object apply(Object value);
    }
}
