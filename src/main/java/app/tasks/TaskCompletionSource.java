package app.tasks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.tasks.e_2;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Lets other code set the state of a task.
 *
 * @param <TResult> The type of the task's result.
 */
public class TaskCompletionSource<TResult> {

  public final e_2<TResult> task = new e_2<TResult>();

  public TaskCompletionSource() {
  }

  /** Sets the result of the task. */
  public boolean setResult(final TResult result) {
    return task.p(result);
  }

  /** Fails the task with the given exception; returns false if the task was already complete. */
  public boolean setException(@RecentlyNonNull final Exception e) {
    Preconditions.checkNotNull(e, "Exception must not be null");
    // The check and the set happen under the same lock, so of two racing completions only one
    // returns true.
    synchronized (task.a) {
      if (task.c) {
        return false;
      }
      task.c = true;
      task.f = e;
    }
    // Draining starts only after the lock is released.
    task.b.drain(task);
    return true;
  }

  /** Creates a source whose task is cancelled once the given adapter's task succeeds. */
  public TaskCompletionSource(@RecentlyNonNull final CallbackAdapter adapter) {
    final CallbackAdapter cancelListener = new CallbackAdapter(this);
    // The adapter's target must be an e_2, which holds for every kind but 0, 1, 3 and 4; otherwise
    // this cast fails.
    final e_2 sourceTask = (e_2) adapter.target;
    final CallbackAdapter forwarder = new CallbackAdapter(cancelListener);
    // When sourceTask succeeds, forwarder calls onCanceled on cancelListener, which calls r on
    // this source's task.
    sourceTask.d(TaskExecutors.MAIN_EXECUTOR, forwarder);
  }
}
