// Stands in for the vision-text copy of shaded Guava's RegularImmutableList.
package vision.text.internal;

public final class TextArrayFixedList<E> extends TextFixedList<E> {
    public static final TextArrayFixedList<Object> EMPTY = new TextArrayFixedList<>(new Object[0], 0);

    public TextArrayFixedList(Object[] items, int count) {
        super(items, count);
    }
}
