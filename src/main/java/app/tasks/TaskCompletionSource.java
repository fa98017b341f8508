package app.tasks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.tasks.TaskImpl;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Lets other code set the state of a task.
 *
 * @param <TResult> The type of the task's result.
 */
public class TaskCompletionSource<TResult> {

  public final TaskImpl<TResult> task = new TaskImpl<TResult>();

  public TaskCompletionSource() {
  }

  /** Sets the result of the task. */
  public boolean setResult(final TResult result) {
    return task.trySetResult(result);
  }

  /** Fails the task with the given exception; returns false if the task was already complete. */
  public boolean setException(@RecentlyNonNull final Exception e) {
    Preconditions.checkNotNull(e, "Exception must not be null");
    // The check and the set happen under the same lock, so of two racing completions only one
    // returns true.
    synchronized (task.lock) {
      if (task.complete) {
        return false;
      }
      task.complete = true;
      task.exception = e;
    }
    // Draining starts only after the lock is released.
    task.listenerQueue.drain(task);
    return true;
  }

  /** Creates a source whose task is cancelled once the given adapter's task succeeds. */
  public TaskCompletionSource(@RecentlyNonNull final CallbackAdapter adapter) {
    final CallbackAdapter cancelListener = new CallbackAdapter(this);
    // The adapter's target must be a TaskImpl, which holds for every kind but 0, 1, 3 and 4; otherwise
    // this cast fails.
    final TaskImpl sourceTask = (TaskImpl) adapter.target;
    final CallbackAdapter forwarder = new CallbackAdapter(cancelListener);
    // When sourceTask succeeds, forwarder calls onCanceled on cancelListener, which calls trySetCanceled on
    // this source's task.
    sourceTask.addOnSuccessListener(TaskExecutors.MAIN_EXECUTOR, forwarder);
  }
}
