package app.tasks;

import androidx.annotation.RecentlyNonNull;

/**
 * Listens for a task that has failed.
 */
public interface OnFailureListener {
    /**
     * Called when the task fails with an exception.
     *
     * @param e The exception that was thrown
     */
    void onFailure(@RecentlyNonNull Exception e);
}
