// Stands in for the vision-text copy of shaded Guava's UnmodifiableListIterator (named only).
package vision.text.internal;

public final class TextFixedListIterator<E> {
}
