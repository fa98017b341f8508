// Stands in for play-services-tasks' internal listener runnables: each runs one listener of a finished task on the
// listener's executor, or hands the task's outcome to a continuation and its child task.
package app.runnables;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.concurrent.CancellationException;

import app.tags.ContinuationTag;
import app.tags.FailureTag;
import app.tags.SuccessTag;
import app.tasks.ChainedTask;
import app.tasks.ExecutorListenerWrapper;
import app.tasks.OnCompleteListener;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.TaskExecutors;

public final class ListenerRunnable implements Runnable {
    private final ChainedTask chained;
    private final ExecutorListenerWrapper wrapper;
    private final Task task;
    // 0 continueWith, 1 continueWithTask, 2 complete, 3 failure, 4 success, 5 success continuation
    private final int kind;

    private ListenerRunnable(ChainedTask chained, ExecutorListenerWrapper wrapper, Task task, int kind) {
        this.chained = chained;
        this.wrapper = wrapper;
        this.task = task;
        this.kind = kind;
    }

    public ListenerRunnable(ChainedTask chained, Task task) {
        this(chained, null, task, 0);
    }

    public ListenerRunnable(ChainedTask chained, Task task, Object tag) {
        this(chained, null, task, 1);
    }

    public ListenerRunnable(ExecutorListenerWrapper wrapper, Task task) {
        this(null, wrapper, task, 2);
    }

    public ListenerRunnable(ExecutorListenerWrapper wrapper, Task task, FailureTag tag) {
        this(null, wrapper, task, 3);
    }

    public ListenerRunnable(ExecutorListenerWrapper wrapper, Task task, SuccessTag tag) {
        this(null, wrapper, task, 4);
    }

    public ListenerRunnable(ExecutorListenerWrapper wrapper, Task task, ContinuationTag tag) {
        this(null, wrapper, task, 5);
    }

    @Override
    public void run() {
        if (kind >= 2 && kind <= 4) {
            Object listener;
            synchronized (wrapper.lock) {
                listener = wrapper.listener;
            }
            if (listener == null) return;
            if (kind == 2) ((OnCompleteListener) listener).onComplete(task);
            else if (kind == 3) ((OnFailureListener) listener).onFailure(task.getException());
            else ((OnSuccessListener) listener).onSuccess(task.getResult());
            return;
        }
        Object next;
        try {
            next = kind == 5 ? ((SuccessContinuation) wrapper.lock).then(task.getResult())
                    : chained.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            fail(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            return;
        } catch (CancellationException e) {
            child().trySetCanceled();
            return;
        } catch (Exception e) {
            fail(e);
            return;
        }
        if (kind == 0) {
            chained.onSuccess(next);
            return;
        }
        if (next == null) {
            fail(new NullPointerException("Continuation returned null"));
            return;
        }
        Object target = kind == 1 ? chained : wrapper;
        Task follow = (Task) next;
        follow.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, ((OnSuccessListener) target)::onSuccess);
        follow.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, ((OnFailureListener) target)::onFailure);
        follow.addOnCanceledListener(TaskExecutors.DIRECT_EXECUTOR, ((app.tasks.OnCanceledListener) target)::onCanceled);
    }

    private TaskImpl child() {
        return chained != null ? chained.task : (TaskImpl) wrapper.listener;
    }

    private void fail(Exception e) {
        child().setException(e);
    }
}
