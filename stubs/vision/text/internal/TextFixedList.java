// Stands in for the vision-text copy of shaded Guava's ImmutableList: a fixed list over the first count items.
package vision.text.internal;

import java.util.AbstractList;

public class TextFixedList<E> extends AbstractList<E> {
    public static final TextFixedListIterator<Object> EMPTY_ITERATOR = new TextFixedListIterator<>();
    private final Object[] items;
    private final int count;

    public TextFixedList(Object[] items, int count) {
        this.items = items;
        this.count = count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[java.util.Objects.checkIndex(index, count)];
    }

    @Override
    public int size() {
        return count;
    }
}
