/*
 * Contract for queued task listeners: dispatch on completion, clear to detach.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskCallback<TResult> {

  void clear();

  void dispatch(Task<TResult> task);
}
