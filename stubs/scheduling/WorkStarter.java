// Stands in for datatransport's WorkInitializer, whose store and scheduler the served artifact keeps private.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class WorkStarter {
    public EventStore store;
    public WorkScheduler scheduler;
}
