/*
 * Turns four lambdas, for subscription, each value, error and completion, into an Observer that is
 * also its own Disposable. The upstream Disposable is held in the AtomicReference this class
 * extends. A failure in the subscribe or value callback disposes upstream and is sent down the
 * error path. After a terminal event the reference is DISPOSED, so later events are dropped and
 * later errors go to RxJavaPlugins.
 */
package reactive.core;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

   public final Consumer<? super T> nextConsumer;
   public final Consumer<? super Throwable> errorConsumer;
   public final Action completeAction;
   public final Consumer<? super Disposable> subscribeConsumer;

   public CallbackObserver(Consumer<? super T> nextConsumer,
                           Consumer<? super Throwable> errorConsumer,
                           Action completeAction,
                           Consumer<? super Disposable> subscribeConsumer) {
      this.nextConsumer = nextConsumer;
      this.errorConsumer = errorConsumer;
      this.completeAction = completeAction;
      this.subscribeConsumer = subscribeConsumer;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // setOnce accepts only the first Disposable; a later one is disposed and subscribeConsumer
      // does not run.
      if (DisposableHelper.setOnce(this, disposable)) {
         try {
            subscribeConsumer.accept(this);
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            disposable.dispose();
            this.onError(e);
         }
      }
   }

   @Override
   public void onNext(T value) {
      if (!this.isDisposed()) {
         try {
            nextConsumer.accept(value);
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().dispose();
            this.onError(e);
         }
      }
   }

   public boolean isDisposed() {
      return get() == DisposableHelper.DISPOSED;
   }

   @Override
   public void onComplete() {
      if (!isDisposed()) {
         // Marking DISPOSED before calling completeAction makes any later onComplete a no-op and
         // sends any later onError to RxJavaPlugins.
         lazySet(DisposableHelper.DISPOSED);

         try {
            completeAction.run();
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
         }
      }
   }

   @Override
   public void onError(Throwable error) {
      if (!isDisposed()) {
         lazySet(DisposableHelper.DISPOSED);

         try {
            errorConsumer.accept(error);
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // The original error and the handler's failure are wrapped together, so neither is
            // lost.
            RxJavaPlugins.onError(new CompositeException(error, e));
         }
      } else {
         RxJavaPlugins.onError(error);
      }
   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(this);
   }
}
