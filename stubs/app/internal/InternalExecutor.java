// Stands in for play-services-tasks' internal main-thread executor: runs each command on the main looper.
package app.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class InternalExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InternalExecutor(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
