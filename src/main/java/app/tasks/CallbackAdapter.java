package app.tasks;

import com.google.android.gms.tasks.TaskImpl;

import java.util.concurrent.CountDownLatch;

import app.runnables.ListenerRunnable;

/**
 * Behaviour depends on kind: 0 forwards to another adapter, 1 wraps a latch, 4 wraps a
 * TaskCompletionSource, 3 wraps a kind-2 adapter, and other kinds wrap a TaskImpl.
 */
public class CallbackAdapter implements OnSuccessListener<Object>, CombinedListener<Object> {

  public final Object target;
  public final int kind;

  public CallbackAdapter(final ListenerRunnable ignored) {
    kind = 1;
    target = new CountDownLatch(1);
  }

  public CallbackAdapter(final TaskCompletionSource taskCompletionSource) {
    kind = 4;
    target = taskCompletionSource;
  }

  public CallbackAdapter(final CallbackAdapter callbackAdapter) {
    kind = 0;
    target = callbackAdapter;
  }

  public CallbackAdapter(final int kind) {
    this.kind = kind;
    if (kind != 3) {
      target = new TaskImpl<Object>();
    } else {
      // waitSignal on a kind-3 adapter therefore calls trySetResult(null) on the inner adapter's TaskImpl.
      target = new CallbackAdapter(2);
    }
  }

  public void onSuccess(final Object o) {
    switch (this.kind) {
      case 0:
      {
        // Any non-null value other than a Void throws ClassCastException here.
        final Void v = (Void) o;
        ((CallbackAdapter) target).onCanceled();
        break;
      }
      default:
      {
        ((CountDownLatch) target).countDown();
        break;
      }
    }
  }

  public void onFailure(final Exception ignored) {
    ((CountDownLatch) target).countDown();
  }

  public void onCanceled() {
    switch (this.kind) {
      default:
      {
        ((TaskCompletionSource) this.target).task.trySetCanceled();
        break;
      }
      case 1:
      {
        ((CountDownLatch) this.target).countDown();
        break;
      }
    }
  }

  /**
   * Kind 1 blocks until the latch is counted down once; other kinds call trySetResult(null) on
   * the target instead of waiting.
   */
  public void await() {
    try {
      switch (this.kind) {
        case 1:
        {
          ((CountDownLatch) target).await();
          break;
        }
        default:
        {
          ((TaskImpl) this.target).trySetResult(null);
          break;
        }
      }
    } catch (Throwable thrown) {
      // Lets InterruptedException from await escape without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  public void waitSignal() {
    ((CallbackAdapter) target).await();
  }

  public boolean isComplete() {
    return ((TaskImpl) target).isComplete();
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
