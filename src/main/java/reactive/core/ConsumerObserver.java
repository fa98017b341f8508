/*
 * SingleObserver that passes its one success value or error to two consumers and serves as the
 * Disposable for its subscription, which is held in the AtomicReference it extends. Each terminal
 * method marks the reference DISPOSED and then calls its consumer. An exception from either
 * consumer goes to RxJavaPlugins instead of being thrown.
 */
package reactive.core;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ConsumerObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

   public final Consumer<? super T> nextConsumer;
   public final Consumer<? super Throwable> errorConsumer;

   public ConsumerObserver(Consumer<? super T> nextConsumer,
                           Consumer<? super Throwable> errorConsumer) {
      this.nextConsumer = nextConsumer;
      this.errorConsumer = errorConsumer;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // setOnce refuses and disposes a second Disposable.
      DisposableHelper.setOnce(this, disposable);
   }

   @Override
   public void onSuccess(T value) {
      // No isDisposed check comes first, so the value still reaches nextConsumer after dispose.
      lazySet(DisposableHelper.DISPOSED);

      try {
         nextConsumer.accept(value);
      } catch (Throwable e) {
         Exceptions.throwIfFatal(e);
         RxJavaPlugins.onError(e);
      }
   }

   @Override
   public void onError(Throwable error) {
      lazySet(DisposableHelper.DISPOSED);

      try {
         errorConsumer.accept(error);
      } catch (Throwable e) {
         Exceptions.throwIfFatal(e);
         RxJavaPlugins.onError(new CompositeException(error, e));
      }
   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(this);
   }

   @Override
   public boolean isDisposed() {
      return get() == DisposableHelper.DISPOSED;
   }
}
