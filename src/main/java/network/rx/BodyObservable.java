package network.rx;

import io.reactivex.exceptions.CompositeException;

import k9.g_2;
import k9.i_2;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * Emits the bodies of successful responses; any other response is delivered as an {@link HttpException}.
 */
public final class BodyObservable<T> extends g_2<T> {

    public final g_2<Response<T>> upstream;

    public BodyObservable(g_2<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void h(i_2<? super T> observer) {
        upstream.c(new BodyObserver<T>(observer));
    }

    /**
     * A non-successful response ends the stream with an HttpException. After that, terminated
     * makes later upstream errors and completion go nowhere downstream.
     */
    public static class BodyObserver<R> implements i_2<Response<R>> {
        public final i_2<? super R> downstream;
        public boolean terminated;

        public BodyObserver(i_2<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void b(m9.b_2 d) {
            downstream.b(d);
        }

        @Override
        public void d(Response<R> response) {
            if (response.isSuccessful()) {
                downstream.d(response.body());
            } else {
                // This is set before delivery, so an error or completion that follows from
                // upstream is not forwarded as a second terminal event.
                terminated = true;
                HttpException httpException = new HttpException(response);
                // If the downstream throws while handling the HttpException, both are reported
                // together to aa.a_2.b, since the downstream has already had its terminal call.
                try {
                    downstream.a(httpException);
                } catch (Throwable t) {
                    n5.a_2.m(t);
                    aa.a_2.b(new CompositeException(httpException, t));
                }
            }
        }

        @Override
        public void a(Throwable cause) {
            if (!terminated) {
                downstream.a(cause);
                return;
            }
            // An upstream error that arrives after an HTTP error cannot be delivered a second
            // time. It is wrapped in an AssertionError and sent to aa.a_2.b instead.
            Throwable downstreamException = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
            downstreamException.initCause(cause);
            aa.a_2.b(downstreamException);
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                downstream.onComplete();
            }
        }
    }
}
