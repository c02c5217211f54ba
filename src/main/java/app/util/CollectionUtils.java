/*
 * Collection helpers that accept null. size counts a null collection as empty, and removeIf
 * filters a collection in place through its iterator using a caller-supplied Condition.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Small helpers over collections.
 */
public final class CollectionUtils {

    /** A test on one element. */
    public interface Condition<T> {
        boolean test(T element);
    }

    private CollectionUtils() {
    }

    /** The size of a collection, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Removes the elements that pass the condition from the collection itself. */
    public static <T> void removeIf(Collection<T> collection, Condition<? super T> condition) {
        // A null collection is left alone, and the condition is never called.
        if (collection == null) {
            return;
        }
        for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
            if (condition.test(iterator.next())) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing through the collection inside this loop would raise.
                iterator.remove();
            }
        }
    }
}
