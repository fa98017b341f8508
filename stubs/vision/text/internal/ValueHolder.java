// Stands in for ML Kit's internal recogniser options (not exposed by the served artifacts), the value a ValueKey keys.
package vision.text.internal;

public final class ValueHolder {
    public final String name;

    public ValueHolder(String name) {
        this.name = name;
    }
}
