/*
 * Turns a stream of Retrofit responses into a stream of result holders, so upstream errors arrive
 * as items instead of failing the stream. Each upstream response becomes a kind-0 Dismissible with
 * the response and a null error. An upstream error becomes one with a null response and the error,
 * followed by completion. The downstream gets onError only if delivering that holder throws, and
 * if onError throws as well, both exceptions go to RxJavaPlugins.onError as a CompositeException.
 */
package network.rx;

import io.reactivex.exceptions.CompositeException;

import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

/**
 * Wraps every response and every error of the upstream into a {@link Dismissible} and emits it.
 */
public final class ResultObservable<T> extends Observable<Dismissible<T>> {

    public final Observable<Response<T>> upstream;

    public ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super Dismissible<T>> observer) {
        upstream.subscribe(new ResultObserver<T>(observer));
    }

    public static class ResultObserver<R> implements Observer<Response<R>> {
        public final Observer<? super Dismissible<R>> downstream;

        public ResultObserver(Observer<? super Dismissible<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            // A null response throws NullPointerException out of onNext instead of being wrapped.
            Objects.requireNonNull(response, "response == null");
            downstream.onNext(new Dismissible<>(response, null));
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                Objects.requireNonNull(throwable, "error == null");
                downstream.onNext(new Dismissible<R>(null, throwable));
            } catch (Throwable t2) {
                try {
                    downstream.onError(t2);
                } catch (Throwable t3) {
                    Exceptions.throwIfFatal(t3);
                    RxJavaPlugins.onError(new CompositeException(t2, t3));
                }
                return;
            }
            // Completion follows the error holder, so the downstream sees the upstream error as a
            // normal last item and then a clean end.
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
