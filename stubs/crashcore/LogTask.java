// Stands in for Crashlytics' task that writes a log line (see crashreport.ServiceLocator): records it.
package crashcore;

import crashreport.ServiceLocator;

public final class LogTask implements Runnable {
    private final ServiceLocator.Settings settings;
    private final String line;

    public LogTask(ServiceLocator.Settings settings, long relativeMillis, String message) {
        this.settings = settings;
        this.line = relativeMillis + " " + message;
    }

    @Override
    public void run() {
        settings.logs.add(line);
    }
}
