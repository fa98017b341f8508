// Stands in for Crashlytics' task that writes a non-fatal report on its worker (see crashreport.ServiceLocator).
package crashcore;

import crashreport.ServiceLocator;

public final class CrashTask implements Runnable {
    private final Runnable report;

    public CrashTask(ServiceLocator.Dispatcher dispatcher, Runnable report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.run();
    }
}
