// Stands in for a vision-text copy of an ML Kit internal log model (not served; named only).
package vision.text.internal;

public class TextEventOptions {
}
