// Stands in for datatransport's Uploader, whose event store the served artifact keeps private.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class Uploader {
    public EventStore eventStore;
}
