// Stands in for Crashlytics' report with its session id (Crashlytics is not served from Maven Central; named only).
package reportsession;

public final class SessionReport {
}
