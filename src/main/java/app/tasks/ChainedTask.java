/*
 * Bridges the completion of an input task to a child TaskImpl. dispatch wraps this object and the
 * finished task in a ListenerRunnable and hands it to the executor. The success, failure and
 * cancel callbacks then set the result, exception or cancellation on the child task. The kind
 * value only chooses which ListenerRunnable constructor dispatch uses.
 */
package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.TaskImpl;

import java.util.concurrent.Executor;

import app.runnables.ListenerRunnable;

/**
 * Propagates the completion state of one task to another based on a continuation.
 *
 * @param <TResult> The result type of the input task.
 * @param <TContinuationResult> The result type of the continuation and child task.
 */
public final class ChainedTask<TResult, TContinuationResult>
    implements TaskCallback<TResult>, OnSuccessListener, OnFailureListener, OnCanceledListener {

  public final Executor executor;
  public final Continuation<TResult, TContinuationResult> continuation;
  public final TaskImpl<TContinuationResult> task;
  public final int kind;

  public ChainedTask(
      Executor executor,
      Continuation<TResult, TContinuationResult> continuation,
      TaskImpl<TContinuationResult> task,
      final int kind) {
    this.kind = kind;
    // Both branches assign the same three fields, so kind affects nothing beyond the constructor
    // choice in dispatch.
    if (this.kind != 1) {
      this.executor = executor;
      this.continuation = continuation;
      this.task = task;
    } else {
      this.executor = executor;
      this.continuation = continuation;
      this.task = task;
    }
  }
  @Override
  public void dispatch(com.google.android.gms.tasks.Task<TResult> task) {
    Runnable listenerTask;
    switch (this.kind) {
      case 0:
        // Kind 0 uses the two-argument ListenerRunnable constructor; every other kind passes an
        // extra null to select a different overload.
        listenerTask = new ListenerRunnable(this, task);
        break;
      default:
        listenerTask = new ListenerRunnable(this, task, null);
        break;
    }
    executor.execute(listenerTask);
  }

  @Override
  public final void clear() {
    switch (this.kind) {
      case 0:
        // clear throws for every kind, so this callback cannot be cleared by
        // TaskOnStopCallback.onStop.
        throw new UnsupportedOperationException();
      default:
        throw new UnsupportedOperationException();
    }
  }

  @Override
  public void onCanceled() {
    this.task.trySetCanceled();
  }

  @Override
  public void onSuccess(Object o) {
    // The cast to a type parameter is unchecked at runtime, so any object reaches the child task
    // as its result.
    this.task.setResult((TContinuationResult) o);
  }

  @Override
  public void onFailure(Exception exception) {
    this.task.setException(exception);
  }
}
