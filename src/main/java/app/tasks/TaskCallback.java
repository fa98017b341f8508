package app.tasks;

import com.google.android.gms.tasks.c_2;

/**
 * dispatch receives the task the queue is drained for; clear may throw for kinds that cannot be
 * detached.
 */
public interface TaskCallback<TResult> {

  void clear();

  void dispatch(c_2<TResult> task);
}
