// Stands in for datatransport's SQLiteEventStore internals (not public): the steps run on a database or cursor, the
// producer of a value under the store's lock, a context's metadata row (named only), the logger and the cursor reader.
package persistence;

import android.database.Cursor;

import logging.Logger2;

public final class TransportContextStore {
    public static final Logger2 LOGGER = Logger2.INSTANCE;

    public interface Transaction {
        Object transform(Object db);
    }

    public interface Function {
        Object apply(Object value);
    }

    public interface Producer {
        Object execute();
    }

    public static final class Metadata {
        public Metadata(String key, String value) {
        }
    }

    /** Runs the step on the cursor and closes it. */
    public static Object readAll(Cursor cursor, Transaction step) {
        try {
            return step.transform(cursor);
        } finally {
            cursor.close();
        }
    }
}
