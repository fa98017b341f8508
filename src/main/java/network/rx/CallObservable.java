package network.rx;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

/**
 * Adapter for single{@code Response<T>}
 */
public final class CallObservable<T> extends Observable<Response<T>> {

    public final retrofit2.Call<T> call;

    public CallObservable(retrofit2.Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        final retrofit2.Call<T> cloned = call.clone();
        // Each subscription works on the call returned by clone, not on the shared call field.
        final CallObserver<T> emitter = new CallObserver<>(cloned, observer);
        // The emitter is handed downstream before the request starts, so a dispose during
        // onSubscribe skips enqueue entirely.
        observer.onSubscribe(emitter);
        if (!emitter.disposed) {
            cloned.enqueue(emitter);
        }
    }

    public static final class CallObserver<T> implements Disposable, retrofit2.Callback<T> {
        public final retrofit2.Call<?> call;
        public final Observer<? super Response<T>> observer;
        /**
         * Volatile because dispose can run on a different thread from the response callbacks.
         */
        public volatile boolean disposed;
        public boolean completed = false;

        public CallObserver(retrofit2.Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(retrofit2.Call<T> call, Response<T> response) {
            if (disposed) return;
            try {
                observer.onNext(response);
                if (!disposed) {
                    // Set before onComplete, so an exception thrown from onComplete goes to
                    // RxJavaPlugins.onError instead of becoming a second terminal event.
                    completed = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // An exception from onNext after disposal is dropped, because the observer no longer
                // takes events.
                if (completed) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<T> call, Throwable t) {
            if (call.isCanceled()) return;
            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
