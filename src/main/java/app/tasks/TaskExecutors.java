/*
 * Shared executors: MAIN_EXECUTOR is an InternalExecutor built with 1, and DIRECT_EXECUTOR runs
 * each listener inline on the dispatching thread.
 */
package app.tasks;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executor;

import app.internal.InternalExecutor;

/** Common {@link Executor}s for task listeners. */
public final class TaskExecutors {

  @RecentlyNonNull public static final Executor MAIN_EXECUTOR = new InternalExecutor(1);

  public static final Executor DIRECT_EXECUTOR = new DirectExecutor(0);
}
