// Stand-ins for the pieces of ML Kit's shaded Guava (not served) that the multimap views in this package build on:
// the multimap's backing map and size, its entry-set base, the view iterators and the list transform.
package vision.text.internal;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

class MultiValueMap {
    final Map<Object, Object> map = new HashMap<>();
    int totalSize;
}

abstract class MapEntrySetBase<E> extends AbstractSet<E> {
}

abstract class AsMapEntrySet<K, V> extends AbstractEntrySet<K, V> {
    final MapView map = new MapView();

    static final class MapView extends AbstractMap<Object, Object> {
        /**
         * This is a fresh map of its own, unlike Guava's asMap view, which reads the multimap's
         * backing map and wraps each value collection.
         */
        final Map<Object, Object> backingMap = new HashMap<>();

        @Override
        public Set<Entry<Object, Object>> entrySet() {
            return backingMap.entrySet();
        }
    }
}

/** Iterates a view's values; fails once the view has switched to another collection. */
class DelegatingIterator implements Iterator {
    final WrappedCollection owner;
    final Iterator delegate;
    private final Collection<?> original;

    DelegatingIterator(WrappedCollection owner) {
        this(owner, owner.delegate instanceof List ? ((List) owner.delegate).listIterator() : owner.delegate.iterator());
    }

    DelegatingIterator(WrappedCollection owner, Iterator delegate) {
        this.owner = owner;
        this.delegate = delegate;
        this.original = owner.delegate;
    }

    final void checkForComodification() {
        owner.refreshDelegate();
        if (owner.delegate != original) throw new ConcurrentModificationException();
    }

    @Override
    public boolean hasNext() {
        checkForComodification();
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        checkForComodification();
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
        owner.owner.totalSize--;
        owner.removeIfEmpty();
    }
}

final class WrappedRandomAccessList extends WrappedList implements RandomAccess {
    WrappedRandomAccessList(MultiValueMap owner, Object key, List delegate, WrappedCollection parent) {
        super(owner, key, delegate, parent);
    }
}

interface Function<F, T> {
    T apply(F input);
}

abstract class TransformedIterator implements Iterator {
    final Iterator<?> backing;

    TransformedIterator(Iterator<?> backing) {
        this.backing = backing;
    }

    abstract Object transform(Object from);

    @Override
    public final boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backing.next());
    }

    @Override
    public final void remove() {
        backing.remove();
    }
}

final class TransformedListIterator extends TransformedIterator implements ListIterator {
    private final TransformedList list;

    TransformedListIterator(TransformedList list, ListIterator<?> backing) {
        super(backing);
        this.list = list;
    }

    @Override
    Object transform(Object from) {
        return list.mapper.apply(from);
    }

    private ListIterator<?> backing() {
        return (ListIterator<?>) backing;
    }

    @Override
    public boolean hasPrevious() {
        return backing().hasPrevious();
    }

    @Override
    public Object previous() {
        return transform(backing().previous());
    }

    @Override
    public int nextIndex() {
        return backing().nextIndex();
    }

    @Override
    public int previousIndex() {
        return backing().previousIndex();
    }

    @Override
    public void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object e) {
        throw new UnsupportedOperationException();
    }
}
