// Stands in for Crashlytics' non-fatal report (see crashreport.ServiceLocator): records the exception.
package crashcore;

import crashreport.ServiceLocator;

public final class CrashReport implements Runnable {
    private final ServiceLocator.Settings settings;
    private final Throwable throwable;

    public CrashReport(ServiceLocator.Settings settings, long timestamp, Throwable throwable, Thread thread) {
        this.settings = settings;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        settings.nonFatals.add(throwable);
    }
}
