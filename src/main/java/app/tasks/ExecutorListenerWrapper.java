/*
 * Adapts one listener, chosen by the constructor, to the TaskCallback contract. dispatch checks
 * the finished task's state and skips listeners that clear has set to null. Otherwise it posts a
 * runnable that invokes the listener to the given executor. Kind 4 differs: listener holds a child
 * TaskImpl and lock holds the SuccessContinuation, and onSuccess, onFailure and onCanceled forward
 * the outcome to that child task.
 */
package app.tasks;

import java.util.concurrent.Executor;

import app.runnables.ListenerRunnable;
import app.runnables.NotifyRunnable;
import app.tags.ContinuationTag;
import app.tags.FailureTag;
import app.tags.SuccessTag;

public final class ExecutorListenerWrapper<TResult>
    implements TaskCallback<TResult>, OnSuccessListener, OnFailureListener, OnCanceledListener {

  public final Executor executor;

  /**
   * Holds the user listener for kinds 0 to 3, or the child TaskImpl for kind 4; clear sets it to
   * null while holding lock.
   */
  public Object listener;

  /**
   * For kind 4 this is the SuccessContinuation, not a plain monitor; only kinds 0 to 3 ever
   * synchronize on it.
   */
  public final Object lock;
  /**
   * Kinds are 0 cancel, 1 complete, 2 failure, 3 success and 4 success continuation.
   */
  public final int kind;

  public ExecutorListenerWrapper(
      Executor executor, com.google.android.gms.tasks.SuccessContinuation continuation, com.google.android.gms.tasks.TaskImpl task) {
    this.kind = 4;
    this.executor = executor;
    listener = task;
    this.lock = continuation;
  }
  public ExecutorListenerWrapper(Executor executor, OnSuccessListener listener) {
    this.kind = 3;
    this.lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }
  public ExecutorListenerWrapper(Executor executor, OnCanceledListener listener) {
    this.kind = 0;
    this.lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }
  public ExecutorListenerWrapper(Executor executor, OnFailureListener listener) {
    this.kind = 2;
    this.lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  public ExecutorListenerWrapper(Executor executor, OnCompleteListener listener) {
    this.kind = 1;
    this.lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }
  @Override
  public void dispatch(com.google.android.gms.tasks.Task task) {

    Runnable runnable;
    switch (this.kind) {
      case 0:
        // Cancel listeners fire only when isCanceled() holds, success only on isSuccessful(), and failure only when
        // neither holds; complete listeners always fire.
        if (!task.isCanceled()) return;

        // The null check is made under lock, so a clear that finished on another thread is seen
        // and the listener is not posted.
        synchronized (lock) {
          if (listener == null) return;
        }

        runnable = new NotifyRunnable(this);
        break;
      case 1:
        synchronized (lock) {
          if (listener == null) return;
        }

        // Complete listeners skip the state check and need only a listener that has not been
        // cleared.
        runnable = new ListenerRunnable(this, task);
        break;
      case 2:
        if (task.isSuccessful() || task.isCanceled()) return;

        synchronized (lock) {
          if (listener == null) return;
        }

        runnable = new ListenerRunnable(this, task, (FailureTag) null);
        break;
      case 3:
        // For example, a cancelled task has isSuccessful false and returns here without posting
        // anything.
        if (!task.isSuccessful()) return;

        synchronized (lock) {
          if (listener == null) return;
        }

        runnable = new ListenerRunnable(this, task, (SuccessTag) null);
        break;
      default:
        // Kind 4 posts whatever the task's state and has no cleared check, because its listener
        // field is never set to null.
        runnable = new ListenerRunnable(this, task, (ContinuationTag) null);
        break;
    }
    executor.execute(runnable);
  }
  @Override
  public final void clear() {
    switch (this.kind) {
      case 0:
        synchronized (lock) {
          listener = null;
        }
        break;
      case 1:
        synchronized (lock) {
          listener = null;
        }
        break;
      case 2:
        synchronized (lock) {
          listener = null;
        }
        break;
      case 3:
        synchronized (lock) {
          listener = null;
        }
        break;
      default:
        // Kind 4 cannot be cleared, so it throws.
        throw new UnsupportedOperationException();
    }
  }
  /**
   * These three callbacks assume kind 4, where listener is a TaskImpl; for kinds 0 to 3 the cast
   * fails.
   */
  @Override
  public void onCanceled() {
    ((com.google.android.gms.tasks.TaskImpl) listener).trySetCanceled();
  }
  @Override
  public void onSuccess(Object o) {
    ((com.google.android.gms.tasks.TaskImpl) listener).setResult(o);
  }
  @Override
  public void onFailure(Exception exception) {
    ((com.google.android.gms.tasks.TaskImpl) listener).setException(exception);
  }
}
