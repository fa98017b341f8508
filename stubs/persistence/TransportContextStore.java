// Stands in for datatransport's SQLiteEventStore internals (not public): the transaction step type and the logger.
package persistence;

import logging.Logger2;

public final class TransportContextStore {
    public static final Logger2 LOGGER = Logger2.INSTANCE;

    public interface Transaction {
        Object transform(Object db);
    }
}
