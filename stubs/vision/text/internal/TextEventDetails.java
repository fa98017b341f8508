// Stands in for the vision-text copy of ML Kit's internal log event details (not served).
package vision.text.internal;

public class TextEventDetails {
    public Object type;
    public Object loggingContext;
    public Object options;
    public Object stats;
    public Object extras;
}
