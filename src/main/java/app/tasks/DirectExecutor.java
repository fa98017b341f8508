/*
 * Each runnable finishes before execute returns, so any exception it throws reaches the caller of
 * execute; both kind branches behave alike.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Runs each command on the calling thread. */
public final class DirectExecutor implements Executor {
  public final int kind;
  public DirectExecutor(final int kind){this.kind = kind;}
  @Override
  public final void execute(Runnable runnable) {
    switch(kind){
      case 0:
        runnable.run();
        break;
      default:
        runnable.run();
        break;
    }
  }
}
