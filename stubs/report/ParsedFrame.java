// Stands in for Crashlytics' report model (not served): a thread of an event, with its name, importance and frames.
package report;

public final class ParsedFrame {
    public final String name;
    public final int importance;
    public final EventFrames frames;

    public ParsedFrame(String name, Integer importance, EventFrames frames, Object unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
