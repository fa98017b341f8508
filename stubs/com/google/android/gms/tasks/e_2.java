// Stands in for play-services-tasks' internal Task implementation (not public API). app.tasks drives it through
// these fields (a lock, b listener queue, c complete, f exception) and methods; its listeners run through app.tasks.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.tasks.ExecutorListenerWrapper;
import app.tasks.ListenerQueue;
import app.tasks.TaskExecutors;
import app.tasks.TaskOnStopCallback;

public final class e_2<TResult> extends Task<TResult> {
    public final Object a = new Object();
    public final ListenerQueue<TResult> b = new ListenerQueue<>(0);
    public boolean c;
    public Exception f;
    private boolean canceled;
    private TResult result;

    /** Sets the result; a second completion throws. */
    public void o(TResult value) {
        if (!p(value)) throw DuplicateTaskCompletionException.of(this);
    }

    /** Sets the result unless the task is already complete. */
    public boolean p(TResult value) {
        synchronized (a) {
            if (c) return false;
            c = true;
            result = value;
        }
        b.drain(this);
        return true;
    }

    /** Fails the task; a second completion throws. */
    public void q(Exception e) {
        synchronized (a) {
            if (c) throw DuplicateTaskCompletionException.of(this);
            c = true;
            f = e;
        }
        b.drain(this);
    }

    /** Cancels the task unless it is already complete. */
    public boolean r() {
        synchronized (a) {
            if (c) return false;
            c = true;
            canceled = true;
        }
        b.drain(this);
        return true;
    }

    public boolean l() {
        return isComplete();
    }

    public Task<TResult> d(Executor executor, app.tasks.OnSuccessListener<? super TResult> listener) {
        return add(new ExecutorListenerWrapper<TResult>(executor, listener));
    }

    private Task<TResult> add(ExecutorListenerWrapper<TResult> wrapper) {
        b.enqueue(wrapper);
        synchronized (a) {
            if (!c) return this;
        }
        b.drain(this);
        return this;
    }

    private Task<TResult> add(Activity activity, ExecutorListenerWrapper<TResult> wrapper) {
        TaskOnStopCallback.getInstance(activity).addCallback(wrapper);
        return add(wrapper);
    }

    @Override
    public boolean isComplete() {
        synchronized (a) {
            return c;
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (a) {
            return c && !canceled && f == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (a) {
            return f;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (a) {
            if (!c) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            if (f != null) throw new RuntimeExecutionException(f);
            return result;
        }
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        synchronized (a) {
            if (type.isInstance(f)) throw type.cast(f);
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
