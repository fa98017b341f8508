/*
 * Holds pending callbacks behind one lock and runs them one at a time. The queue is created on
 * first enqueue, and the running flag lets only one thread drain at a time; later drain calls
 * return at once. Each callback runs outside the lock, so it may enqueue more items, which the
 * active loop then polls.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

import app.events.Event;
import app.events.EventCallback;

public final class ListenerQueue<TResult> {

  public final Object lock;

  public Queue<TaskCallback<TResult>> queue;
  public boolean running;
  /**
   * Both branches create a fresh monitor, so kind has no effect.
   */
  public ListenerQueue(final int kind) {
    if (kind != 1) {
      lock = new Object();
    } else {
      lock = new Object();
    }
  }

  public void enqueueCallback(final EventCallback callbackWrapper) {

    synchronized (lock) {
      if (queue == null) {
        queue = new ArrayDeque<>();
      }

      ((Queue) queue).add(callbackWrapper);
    }
  }
  public void enqueue(TaskCallback<TResult> callback) {
    synchronized (lock) {
      if (queue == null) {
        queue = new ArrayDeque<>();
      }

      queue.add(callback);
    }
  }

  public void drainWith(final Event result) {
    synchronized (this.lock) {
      if (this.queue == null) {
        return;
      }
      // Items another caller adds while a drain is running are picked up by that running loop
      // before it resets the flag.
      if (this.running) {
        return;
      }
      running = true;
    }
    while (true) {
      final EventCallback callback;
      synchronized (this.lock) {
        // drainWith expects every queued item to be an EventCallback; a queued TaskCallback would
        // make this cast fail.
        callback = (EventCallback) queue.poll();
        if (callback == null) {
          running = false;
          return;
        }
      }
      callback.onEvent(result);
    }
  }
  public void drain(Task<TResult> task) {
    TaskCallback<TResult> pollResult = null;
    synchronized (lock) {
      if (queue == null) return;

      if (!running) running = true;
      else return;
    }

    while (true) {
      synchronized (lock) {
        pollResult = queue.poll();
        if (pollResult == null) {
          // running is reset within the same lock hold that found the queue empty, so the next
          // drain call can start a new loop.
          running = false;
          return;
        }
      }

      pollResult.dispatch(task);
    }
  }
}
