package network.rx;

import io.reactivex.exceptions.CompositeException;

import k9.g_2;
import k9.i_2;

import retrofit2.Response;

/**
 * Adapter for single{@code Response<T>}
 */
public final class CallObservable<T> extends g_2<Response<T>> {

    public final mc.a_2<T> call;

    public CallObservable(mc.a_2<T> call) {
        this.call = call;
    }

    @Override
    public void h(i_2<? super Response<T>> observer) {
        final mc.a_2<T> cloned = call.i_3();
        // Each subscription works on the call returned by i_3, not on the shared call field.
        final CallObserver<T> emitter = new CallObserver<>(cloned, observer);
        // The emitter is handed downstream before the request starts, so a dispose during
        // onSubscribe skips L entirely.
        observer.b(emitter);
        if (!emitter.disposed) {
            cloned.L(emitter);
        }
    }

    public static final class CallObserver<T> implements m9.b_2, mc.b_2<T> {
        public final mc.a_2<?> call;
        public final i_2<? super Response<T>> observer;
        /**
         * Volatile because dispose can run on a different thread from the response callbacks.
         */
        public volatile boolean disposed;
        public boolean completed = false;

        public CallObserver(mc.a_2<?> call, i_2<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void a(mc.a_2<T> call, Response<T> response) {
            if (disposed) return;
            try {
                observer.d(response);
                if (!disposed) {
                    // Set before onComplete, so an exception thrown from onComplete goes to
                    // aa.a_2.b instead of becoming a second terminal event.
                    completed = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                n5.a_2.m(t);
                // An exception from d after disposal is dropped, because the observer no longer
                // takes events.
                if (completed) {
                    aa.a_2.b(t);
                } else if (!disposed) {
                    try {
                        observer.a(t);
                    } catch (Throwable inner) {
                        n5.a_2.m(inner);
                        aa.a_2.b(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void b(mc.a_2<T> call, Throwable t) {
            if (call.e()) return;
            try {
                observer.a(t);
            } catch (Throwable inner) {
                n5.a_2.m(inner);
                aa.a_2.b(new CompositeException(t, inner));
            }
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }
    }
}
