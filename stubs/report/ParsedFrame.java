// Stands in for Crashlytics' report model (not served): a thread of an event (named only).
package report;

public final class ParsedFrame {
    public ParsedFrame(String name, Integer importance, EventFrames frames, Object unused) {
    }
}
