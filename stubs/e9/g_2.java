// Stands in for ML Kit's internal text recogniser component (ML Kit is not served): the recogniser tasks by options
// (a) and the executor selector (b), whose default executor runs recognition on the caller's thread.
package e9;

import com.google.mlkit.vision.text.internal.a_2;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public class g_2 {
    public final Tasks a = new Tasks();
    public final ExecutorSelector b = new ExecutorSelector();

    public static final class Tasks {
        public Object b(Object options) {
            return new a_2();
        }
    }

    public static final class ExecutorSelector {
        public final Provider<Executor> a = () -> Runnable::run;
    }
}
