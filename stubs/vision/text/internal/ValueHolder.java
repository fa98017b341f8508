// Stands in for ML Kit's internal recogniser options (not exposed by the served artifacts), the value a ValueKey keys
// (named only).
package vision.text.internal;

public final class ValueHolder {
}
