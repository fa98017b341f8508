// Stands in for Room's auto-closing open helper (internal to room-runtime): a statement waiting to be bound and run.
package app.util;

import java.util.ArrayList;
import java.util.List;

public final class AutoClosingHelper {
    public static final class PendingStatement {
        public String sql;
        public final List<Object> bindArgs = new ArrayList<>();
    }
}
