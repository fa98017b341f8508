// Stands in for Crashlytics' report model (not served): a payload file (named only).
package report;

public final class ParsedEvent {
    public ParsedEvent(String filename, byte[] contents, Object unused) {
    }
}
