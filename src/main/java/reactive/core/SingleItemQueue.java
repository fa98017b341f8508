package reactive.core;

import io.reactivex.Observer;

/**
 * Handles a queue with a single item.
 *
 * @param <T> The kind of item to handle
 */
public class SingleItemQueue<T> extends QueueBase<T> {

   private static final int FUSED_CONSUMED = 32;
   private static final int FUSED_EMPTY = 8;
   private static final int FUSED_READY = 16;
   private static final int DISPOSED = 4;

   public final Observer<? super T> downstream;

   public T item;

   public SingleItemQueue(Observer<? super T> downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void clear() {
      // Like poll, clear returns the state to FUSED_CONSUMED, which reads as empty just as FUSED_EMPTY does.
      lazySet(FUSED_CONSUMED);
      item = null;
   }

   @Override
   public final boolean isEmpty() {
      // Only FUSED_READY counts; FUSED_CONSUMED and FUSED_EMPTY both read as empty.
      return get() != FUSED_READY;
   }

   @Override
   public final T poll() throws Exception {
      // We have a value when there is a value and the queue is not empty
      if (get() == FUSED_READY) {
         // The item is taken and its field nulled before the state resets, so the queue drops its
         // reference.
         final T returnedItem = item;
         item = null;
         lazySet(FUSED_CONSUMED);
         return returnedItem;
      } else return null;
   }

   @Override
   public final int requestFusion(int mode) {
      // Only ASYNC fusion is accepted; the queue then starts without a value
      if ((mode & ASYNC) != 0) {
         lazySet(FUSED_EMPTY);
         return ASYNC;
      } else return NONE;
   }

   @Override
   public void dispose() {
      set(DISPOSED);
      item = null;
   }

   @Override
   public final boolean isDisposed() {
      return get() == DISPOSED;
   }
}
