// Stands in for Crashlytics' report model (not served): a payload file, its name and bytes.
package report;

public final class ParsedEvent {
    public final String filename;
    public final byte[] contents;

    public ParsedEvent(String filename, byte[] contents, Object unused) {
        this.filename = filename;
        this.contents = contents;
    }
}
