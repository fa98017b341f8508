/*
 * Aggregates the outcomes of totalCount tasks into one TaskImpl<Void>. Each callback increments
 * its counter under lock and then calls checkCompletion. That settles the task once the counts add
 * up to totalCount. A failure takes precedence over cancellation, and cancellation over success.
 */
package app.tasks;

import com.google.android.gms.tasks.TaskImpl;

import java.util.concurrent.ExecutionException;

/** Counts down completion of the set of tasks. */
public final class TaskCounter implements CombinedListener {

  public final Object lock = new Object();
  public final int totalCount;
  public final TaskImpl<Void> task;
  public int successCount;
  public int failureCount;
  public int cancelCount;
  /**
   * Only the most recent failure is kept and becomes the cause of the combined exception.
   */
  public Exception failure;
  public boolean cancelled;

  public TaskCounter(int totalCount, TaskImpl<Void> task) {
    this.totalCount = totalCount;
    this.task = task;
  }

  public final void onCanceled() {
    synchronized (this.lock) {
      ++this.cancelCount;
      this.cancelled = true;
      this.checkCompletion();
    }
  }

  public final void onSuccess(Object o) {
    synchronized (this.lock) {
      ++this.successCount;
      this.checkCompletion();
    }
  }

  public final void onFailure(Exception exception) {
    synchronized (this.lock) {
      ++this.failureCount;
      this.failure = exception;
      this.checkCompletion();
    }
  }

  /**
   * Callers must hold lock; all three callbacks call this inside their synchronized block.
   */
  public final void checkCompletion() {
    int succeeded = this.successCount;
    int failed = this.failureCount;
    int canceled = this.cancelCount;
    int totalCount = this.totalCount;
    // With a totalCount of 0 no callback arrives, so the task is never completed here.
    if (succeeded + failed + canceled == totalCount) {
      if (this.failure != null) {
        // For example, with 3 tasks where 2 fail and 1 succeeds, the message reads 2 out of 3
        // underlying tasks failed.
        this.task.setException(
            new ExecutionException(
                new StringBuilder(54)
                    .append(failed)
                    .append(" out of ")
                    .append(totalCount)
                    .append(" underlying tasks failed")
                    .toString(),
                this.failure));
      } else if (this.cancelled) {
        this.task.trySetCanceled();
      } else {
        this.task.setResult(null);
      }
    }
  }
}
