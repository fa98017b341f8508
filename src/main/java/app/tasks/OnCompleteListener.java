package app.tasks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.tasks.Task;

/**
 * Listens for a task to complete.
 *
 * @param <TResult> The result type of the task
 */
public interface OnCompleteListener<TResult> {
    /**
     * Called when the task is complete.
     *
     * @param task The task being listened on
     */
    void onComplete(@RecentlyNonNull Task<TResult> task);
}
