package network.rx;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * Emits the bodies of successful responses; any other response is delivered as an {@link HttpException}.
 */
public final class BodyObservable<T> extends Observable<T> {

    public final Observable<Response<T>> upstream;

    public BodyObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<T>(observer));
    }

    /**
     * A non-successful response ends the stream with an HttpException. After that, terminated
     * makes later upstream errors and completion go nowhere downstream.
     */
    public static class BodyObserver<R> implements Observer<Response<R>> {
        public final Observer<? super R> downstream;
        public boolean terminated;

        public BodyObserver(Observer<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                // This is set before delivery, so an error or completion that follows from
                // upstream is not forwarded as a second terminal event.
                terminated = true;
                HttpException httpException = new HttpException(response);
                // If the downstream throws while handling the HttpException, both are reported
                // together to RxJavaPlugins.onError, since the downstream has already had its terminal call.
                try {
                    downstream.onError(httpException);
                } catch (Throwable t) {
                    Exceptions.throwIfFatal(t);
                    RxJavaPlugins.onError(new CompositeException(httpException, t));
                }
            }
        }

        @Override
        public void onError(Throwable cause) {
            if (!terminated) {
                downstream.onError(cause);
                return;
            }
            // An upstream error that arrives after an HTTP error cannot be delivered a second
            // time. It is wrapped in an AssertionError and sent to RxJavaPlugins.onError instead.
            Throwable downstreamException = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
            downstreamException.initCause(cause);
            RxJavaPlugins.onError(downstreamException);
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                downstream.onComplete();
            }
        }
    }
}
