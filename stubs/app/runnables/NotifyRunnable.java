// Stands in for play-services-tasks' internal runnable that tells a cancel listener its task was cancelled.
package app.runnables;

import app.tasks.ExecutorListenerWrapper;
import app.tasks.OnCanceledListener;

public final class NotifyRunnable implements Runnable {
    private final ExecutorListenerWrapper wrapper;

    public NotifyRunnable(ExecutorListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        Object listener;
        synchronized (wrapper.lock) {
            listener = wrapper.listener;
        }
        if (listener != null) ((OnCanceledListener) listener).onCanceled();
    }
}
