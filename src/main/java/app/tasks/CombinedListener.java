package app.tasks;

/**
 * A listener that is called on success, failure and cancellation.
 *
 * @param <T> The type of value passed to the success listener.
 */
public interface CombinedListener<T> extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener {}
