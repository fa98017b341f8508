package reactive.core;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * The int value holds the queue's state for subclasses, read with get and written with lazySet.
 */
public abstract class QueueBase<T> extends AtomicInteger implements QueueDisposable<T> {

   /**
    * Values are never pushed into this queue, so {@code offer} is unsupported.
    */
   @Override
   public final boolean offer(T reuse) {
      throw new UnsupportedOperationException("Should not be called");
   }

   @Override
   public final boolean offer(T v1, T v2) {
      throw new UnsupportedOperationException("Should not be called");
   }
}
