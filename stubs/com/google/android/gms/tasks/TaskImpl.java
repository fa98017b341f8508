// Stands in for play-services-tasks' internal Task implementation (not public API). app.tasks drives it through
// these fields (its lock, listener queue, completion and exception) and methods; its listeners run through app.tasks.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.tasks.ExecutorListenerWrapper;
import app.tasks.ListenerQueue;
import app.tasks.TaskExecutors;
import app.tasks.TaskOnStopCallback;

public final class TaskImpl<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>(0);
    public boolean complete;
    public Exception exception;
    private boolean canceled;
    private TResult result;

    /** Sets the result; a second completion throws. */
    public void setResult(TResult value) {
        if (!trySetResult(value)) throw DuplicateTaskCompletionException.of(this);
    }

    /** Sets the result unless the task is already complete. */
    public boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
        }
        listenerQueue.drain(this);
        return true;
    }

    /** Fails the task; a second completion throws. */
    public void setException(Exception e) {
        // A null exception is accepted here and completes the task as successful with a null
        // result, unlike play-services-tasks, which rejects a null exception.
        synchronized (lock) {
            if (complete) throw DuplicateTaskCompletionException.of(this);
            complete = true;
            exception = e;
        }
        listenerQueue.drain(this);
    }

    /** Cancels the task unless it is already complete. */
    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        listenerQueue.drain(this);
        return true;
    }

    public Task<TResult> addOnSuccessListener(Executor executor, app.tasks.OnSuccessListener<? super TResult> listener) {
        return add(new ExecutorListenerWrapper<TResult>(executor, listener));
    }

    private Task<TResult> add(ExecutorListenerWrapper<TResult> wrapper) {
        listenerQueue.enqueue(wrapper);
        synchronized (lock) {
            if (!complete) return this;
        }
        listenerQueue.drain(this);
        return this;
    }

    private Task<TResult> add(Activity activity, ExecutorListenerWrapper<TResult> wrapper) {
        TaskOnStopCallback.getInstance(activity).addCallback(wrapper);
        return add(wrapper);
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        synchronized (lock) {
            if (type.isInstance(exception)) throw type.cast(exception);
        }
        return getResult();
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_EXECUTOR, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return add(activity, new ExecutorListenerWrapper<TResult>(TaskExecutors.MAIN_EXECUTOR, (app.tasks.OnSuccessListener<TResult>) listener::onSuccess));
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return add(new ExecutorListenerWrapper<TResult>(executor, (app.tasks.OnSuccessListener<TResult>) listener::onSuccess));
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_EXECUTOR, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return add(activity, new ExecutorListenerWrapper<TResult>(TaskExecutors.MAIN_EXECUTOR, (app.tasks.OnFailureListener) listener::onFailure));
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(new ExecutorListenerWrapper<TResult>(executor, (app.tasks.OnFailureListener) listener::onFailure));
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return add(new ExecutorListenerWrapper<TResult>(executor, (app.tasks.OnCanceledListener) listener::onCanceled));
    }
}
