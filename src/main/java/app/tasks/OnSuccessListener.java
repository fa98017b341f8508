package app.tasks;

import androidx.annotation.RecentlyNonNull;

/**
 * Listens for a task that has completed successfully.
 *
 * @param <TResult> The result type of the task
 */
public interface OnSuccessListener<TResult> {
    /**
     * Called when the task completes successfully.
     *
     * @param result The result of the task
     */
    void onSuccess(@RecentlyNonNull TResult result);
}
