// Stands in for the vision-text copy of ML Kit's internal logging context (not served): its name.
package vision.text.internal;

public class TextLoggingContext {
    public String name;
}
