// Stands in for firebase-messaging's internal fallback continuation: a start that had to bind reports 403.
package t8;

import com.google.android.gms.tasks.Continuation;

public final class k_2 {
    public static final Continuation f = task -> 403;
}
