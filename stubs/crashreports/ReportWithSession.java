// Stands in for Crashlytics' report with its session id (Crashlytics is not served from Maven Central).
package crashreports;

public interface ReportWithSession {
    String sessionId();
}
