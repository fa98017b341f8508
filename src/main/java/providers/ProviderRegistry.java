package providers;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class ProviderRegistry {

    public static final class SupplierOne implements Callable {
        @Override
        public final Object call() throws Exception {
            return HolderOne.instance;
        }
    }

    public static final class SupplierTwo implements Callable {
        @Override
        public final Object call() throws Exception {
            return HolderTwo.instance;
        }
    }

    public static final class SupplierThree implements Callable {
        @Override
        public final Object call() throws Exception {
            return HolderThree.instance;
        }
    }

    public static final class SupplierFour implements Callable {
        @Override
        public final Object call() throws Exception {
            return HolderFour.instance;
        }
    }

    // Registration order matters: each supplier is handed to aa.a_2 while the class initializes.
    static {
        SupplierTwo preload = new SupplierTwo();
        RxJavaPlugins.initSingleScheduler(preload);
    }

    public static final Scheduler firstProvider = RxJavaPlugins.initComputationScheduler(new SupplierOne());

    public static final Scheduler secondProvider = RxJavaPlugins.initIoScheduler(new SupplierFour());

    static {
        TrampolineScheduler ref1 = TrampolineScheduler.instance();
        TrampolineScheduler ref2 = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new SupplierThree());
    }

    public static final class HolderOne {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    public static final class HolderTwo {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class HolderThree {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    public static final class HolderFour {
        public static final Scheduler instance = new io.reactivex.internal.schedulers.IoScheduler();
    }
}
