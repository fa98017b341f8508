package reactive.core;

import io.reactivex.Observer;

/**
 * Handles a queue with a single item.
 *
 * @param <T> The kind of item to handle
 */
public class SingleItemQueue<T> extends QueueBase<T> {

   private static final int EMPTY = 32;
   private static final int NO_VALUE = 8;
   private static final int HAS_VALUE = 16;
   private static final int DISPOSED = 4;

   public final Observer<? super T> downstream;

   public T item;

   public SingleItemQueue(Observer<? super T> downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void clear() {
      // Like poll, clear returns the state to EMPTY, which reads as empty just as NO_VALUE does.
      lazySet(EMPTY);
      item = null;
   }

   @Override
   public final boolean isEmpty() {
      // Only HAS_VALUE counts; EMPTY and NO_VALUE both read as empty.
      return get() != HAS_VALUE;
   }

   @Override
   public final T poll() throws Exception {
      // We have a value when there is a value and the queue is not empty
      if (get() == HAS_VALUE) {
         // The item is taken and its field nulled before the state resets, so the queue drops its
         // reference.
         final T returnedItem = item;
         item = null;
         lazySet(EMPTY);
         return returnedItem;
      } else return null;
   }

   @Override
   public final int requestFusion(int mode) {
      // Only fusion mode 2 is accepted; the queue then starts without a value
      if ((mode & 2) != 0) {
         lazySet(NO_VALUE);
         return 2;
      } else return 0;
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
