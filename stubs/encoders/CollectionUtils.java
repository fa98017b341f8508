// Stands in for the shaded Guava helpers (Strings, Sets) that LogEventTask and vision's entry sets call.
package encoders;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class CollectionUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean removeAllImpl(Set<?> set, Collection<?> collection) {
        // Guava takes this path only when the collection is a Set; here any larger collection,
        // such as a list, takes it.
        if (collection.size() > set.size()) {
            return removeAllIterator(set, set.iterator(), collection);
        }
        return removeAllIterator(set, collection.iterator());
    }

    public static boolean removeAllIterator(Set<?> set, Iterator<?> iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            changed |= set.remove(iterator.next());
        }
        return changed;
    }

    private static boolean removeAllIterator(Set<?> set, Iterator<?> own, Collection<?> collection) {
        boolean changed = false;
        while (own.hasNext()) {
            if (collection.contains(own.next())) {
                own.remove();
                changed = true;
            }
        }
        return changed;
    }
}
