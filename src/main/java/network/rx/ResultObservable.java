package network.rx;

import io.reactivex.exceptions.CompositeException;

import java.util.Objects;

import k9.g_2;
import k9.i_2;

import retrofit2.Response;

/**
 * Wraps every response and every error of the upstream into a {@link Dismissible} and emits it.
 */
public final class ResultObservable<T> extends g_2<Dismissible<T>> {

    public final g_2<Response<T>> upstream;

    public ResultObservable(g_2<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void h(i_2<? super Dismissible<T>> observer) {
        upstream.c(new ResultObserver<T>(observer));
    }

    /**
     * Emits Dismissible(response, null) for each response. An upstream error becomes
     * Dismissible(null, error) followed by completion, so downstream gets onError only when
     * wrapping or delivering that value throws.
     */
    public static class ResultObserver<R> implements i_2<Response<R>> {
        public final i_2<? super Dismissible<R>> downstream;

        public ResultObserver(i_2<? super Dismissible<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void b(m9.b_2 d) {
            downstream.b(d);
        }

        @Override
        public void d(Response<R> response) {
            // A null response throws NullPointerException back to the upstream caller.
            Objects.requireNonNull(response, "response == null");
            downstream.d(new Dismissible<>(response, null));
        }

        @Override
        public void a(Throwable throwable) {
            // If wrapping or delivering the error fails, that failure becomes the terminal error
            // and onComplete is skipped.
            try {
                Objects.requireNonNull(throwable, "error == null");
                downstream.d(new Dismissible<R>(null, throwable));
            } catch (Throwable t2) {
                try {
                    downstream.a(t2);
                } catch (Throwable t3) {
                    n5.a_2.m(t3);
                    aa.a_2.b(new CompositeException(t2, t3));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
