package providers;

import java.util.concurrent.Callable;

import x9.i_2;
import x9.j_2;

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
        aa.a_2.a(preload);
    }

    public static final k9.j_2 firstProvider = aa.a_2.a(new SupplierOne());

    public static final k9.j_2 secondProvider = aa.a_2.a(new SupplierFour());

    static {
        j_2 ref1 = j_2.a;
        j_2 ref2 = j_2.a;
        aa.a_2.a(new SupplierThree());
    }

    public static final class HolderOne {
        public static final k9.j_2 instance = new x9.a_2();
    }

    public static final class HolderTwo {
        public static final k9.j_2 instance = new i_2();
    }

    public static final class HolderThree {
        public static final k9.j_2 instance = new x9.c_2();
    }

    public static final class HolderFour {
        public static final k9.j_2 instance = new x9.b_2();
    }
}
