/*
 * Abstract base for an RxJava observer that sits between an upstream and a downstream and can take
 * part in queue fusion. onSubscribe stores the upstream, keeps it as a queue when it offers one,
 * and then hands itself to downstream. The done flag lets these terminal methods forward at most
 * one terminal event. clear, isEmpty and dispose delegate to upstream, and offer is refused.
 */
package reactive.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class BaseFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {

   public final Observer<? super R> downstream;

   public Disposable upstream;
   public QueueDisposable<T> fuseableUpstream;

   public boolean done;

   public int sourceMode;

   public BaseFuseableObserver(Observer<? super R> downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void onSubscribe(Disposable disposable) {
      // validate rejects a second subscription, so downstream's onSubscribe is not called again.
      if (DisposableHelper.validate(this.upstream, disposable)) {
         this.upstream = disposable;
         // The upstream queue is kept only if upstream supports fusion; otherwise fuseableUpstream
         // stays null and enableFusion returns NONE.
         if (disposable instanceof QueueDisposable) {
            this.fuseableUpstream = (QueueDisposable<T>)disposable;
         }

         this.downstream.onSubscribe(this);
      }
   }

   @Override
   public void onComplete() {
      if (!this.done) {
         this.done = true;
         this.downstream.onComplete();
      }
   }

   @Override
   public void onError(Throwable error) {
      // An error that arrives after a terminal event goes to the global RxJavaPlugins handler
      // instead of downstream.
      if (this.done) {
         RxJavaPlugins.onError(error);
      } else {
         this.done = true;
         this.downstream.onError(error);
      }
   }

   public final int enableFusion(int mode) {
      QueueDisposable<T> qd = this.fuseableUpstream;
      // Fusion is refused when the requested mode includes BOUNDARY
      if (qd != null && (mode & BOUNDARY) == 0) {
         int modeResult = qd.requestFusion(mode);
         // A refusal (NONE) leaves sourceMode unchanged; only an agreed mode is recorded.
         if (modeResult != NONE) {
            this.sourceMode = modeResult;
         }

         return modeResult;
      } else {
         return NONE;
      }
   }

   @Override
   public void clear() {
      // clear and isEmpty use fuseableUpstream directly, which is null when upstream is not a
      // QueueDisposable.
      this.fuseableUpstream.clear();
   }

   @Override
   public void dispose() {
      this.upstream.dispose();
   }

   @Override
   public boolean isEmpty() {
      return this.fuseableUpstream.isEmpty();
   }

   @Override
   public final boolean offer(R v) {
      throw new UnsupportedOperationException("Should not be called!");
   }
}
