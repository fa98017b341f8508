// Stands in for Crashlytics' report with its session id (Crashlytics is not served from Maven Central).
package reportsession;

public final class SessionReport {
    public final String sessionId;
    public final Object report;

    public SessionReport(String sessionId, Object report) {
        this.sessionId = sessionId;
        this.report = report;
    }
}
