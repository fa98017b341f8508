/*
 * Attaches to an activity's LifecycleFragment under the tag TaskOnStopCallback and keeps weak
 * references to task callbacks. When the activity stops, clear is called on each callback that is
 * still reachable and the list is emptied. getInstance reuses the instance already registered with
 * the fragment, otherwise the constructor creates and registers one.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.internal.LifecycleFragment;

/** Lifecycle callback that clears the task callbacks registered with it. */
public final class TaskOnStopCallback extends LifecycleCallback {

  /**
   * Weak references keep this list from holding callbacks in memory; access is guarded by
   * synchronizing on the list itself.
   */
  public final List<WeakReference<TaskCallback<?>>> callbacks = new ArrayList<>();

  public TaskOnStopCallback(final LifecycleFragment fragment) {
    super(fragment);
    // Registering under the tag that getInstance looks up lets later calls find this instance.
    fragment.addCallback("TaskOnStopCallback", this);
  }
  public final <T> void addCallback(final TaskCallback<T> callback) {
    synchronized (this.callbacks) {
      this.callbacks.add(new WeakReference<>(callback));
    }
  }
  public static TaskOnStopCallback getInstance(final Activity activity) {
    final LifecycleFragment fragment = getFragment(activity);
    final TaskOnStopCallback callback =
        fragment.getCallbackOrNull("TaskOnStopCallback", TaskOnStopCallback.class);

    if (callback == null) {
      return new TaskOnStopCallback(fragment);
    }

    return callback;
  }

  // Clears every callback that is still reachable, then forgets them all.
  @Override
  public final void onStop() {
    synchronized (this.callbacks) {
      for (final WeakReference<TaskCallback<?>> callbackRef : this.callbacks) {
        final TaskCallback<?> callback = callbackRef.get();
        if (callback != null) {
          callback.clear();
        }
      }
      this.callbacks.clear();
    }
  }
}
