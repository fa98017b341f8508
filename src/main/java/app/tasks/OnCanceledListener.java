package app.tasks;

/**
 * Listens for a task that has been cancelled.
 */
public interface OnCanceledListener {
    /**
     * Called when the task has been cancelled.
     */
    void onCanceled();
}
