// Stands in for firebase-messaging's internal request deduplicator: ongoing token requests by key, and its executor.
package t8;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class a0_2 {
    public Executor a;
    public final Map<String, Task> b = new HashMap<>();
}
