/*
 * Creates RxJava's four standard schedulers and registers them with RxJavaPlugins while the class
 * initializes. Each Task is a Callable that returns its holder's scheduler, so a scheduler is
 * built only when the plugin calls the callable. COMPUTATION and IO keep whatever the plugin
 * returns, which an installed init handler can replace.
 */
package providers;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class Schedulers {

    public static final class ComputationTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    public static final class SingleTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return SingleHolder.instance;
        }
    }

    public static final class NewThreadTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    public static final class IoTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return IoHolder.instance;
        }
    }

    // Registration order matters: each supplier is handed to RxJavaPlugins while the class initializes.
    static {
        // The schedulers returned for single and new-thread are not kept here.
        RxJavaPlugins.initSingleScheduler(new SingleTask());
    }

    public static final Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationTask());

    public static final Scheduler IO = RxJavaPlugins.initIoScheduler(new IoTask());

    static {
        RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());
    }

    /**
     * The JVM initializes a holder class on its first access, so each scheduler is built at most
     * once, even across threads.
     */
    public static final class ComputationHolder {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.IoScheduler();
    }
}
