/*
 * Static helpers for collections and lists: removal by predicate, list factories, insertion after
 * a match, mapping, and moving an item by index. Removal goes through the collection's own
 * Iterator.remove, so the iterator must support it. Predicates are Supplier.Function2 values
 * returning Boolean, and a null result fails on unboxing.
 */
package blob.util;

import blob.model3.ObservableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
    /**
     * Removes every element matching the predicate.
     */
    public static <T> void removeIf(Collection<T> list, Supplier.Function2<Boolean, T> consumer) {
        for (final Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            if (consumer.get(iter.next())) iter.remove();
        }
    }

    public static <T> void removeIfExec(Collection<T> list,
                                        Supplier.Function2<Boolean, T> p,
                                        Action.Action1<T> consumer) {
        // The consumer runs before iter.remove, so it still sees the element in the collection.
        for (final Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            final T t = iter.next();
            if (p.get(t)) {
                consumer.exec(t);
                iter.remove();
            }
        }
    }

    /**
     * With raw types, each result is cast to Boolean. Null is returned both when nothing matched
     * and when the removed item was itself null.
     */
    public static Object removeFirstMatch(ObservableList list, Supplier.Function2 consumer) {
        for (final Iterator iter = list.iterator(); iter.hasNext(); ) {
            final Object item = iter.next();
            if ((Boolean) consumer.get(item)) {
                iter.remove();
                return item;
            }
        }
        return null;
    }

    /**
     * The two-, three- and four-argument forms return fixed-size Arrays.asList views: set works,
     * but add and remove throw. The varargs form copies into an ArrayList instead.
     */
    public static <T> List<T> listOf(T t0, T t1) {
        return Arrays.asList(t0, t1);
    }

    public static <T> List<T> listOf(T t0, T t1, T t2) {
        return Arrays.asList(t0, t1, t2);
    }

    public static <T> List<T> listOf(T t0, T t1, T t2, T t3) {
        return Arrays.asList(t0, t1, t2, t3);
    }

    /**
     * Mutable
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... t0) {
        return new ArrayList<>(Arrays.asList(t0));
    }

    /**
     * Mutable, only non-null
     */
    @SafeVarargs
    public static <T> List<T> listOfNonNull(T... t0) {
        final List<T> list = new ArrayList<>(t0.length);
        for (T t : t0)
            if (t != null) list.add(t);
        return list;
    }

    /**
     * Insert after match
     */
    public static <T> void insertAfterFirstMatch(List<T> list,
                                                 Supplier.Function2<Boolean, T> p,
                                                 T t) {
        // Only the first match gets t after it, so [a, b, c] matching b gives [a, b, t, c]; with
        // no match, t is appended.
        for (int i = 0; i < list.size(); i++) {
            if (p.get(list.get(i))) {
                list.add(i + 1, t);
                return;
            }
        }
        list.add(t);
    }

    /**
     * Returns a mapped list.
     */
    public static <T, A> List<T> mapAll(Collection<A> all,
                                        Supplier.Function2<T, A> mapper) {
        final List<T> result = new ArrayList<>(all.size());
        for (final A a : all)
            result.add(mapper.get(a));
        return result;
    }

    /**
     * i1 is an index in the list after removal. Moving index 0 to 2 in [a, b, c, d] gives [b, c,
     * a, d]. An i past the end does nothing, and an i1 past the end appends.
     */
    public static <T> void moveItem(List<T> items, int i, int i1) {
        if (i >= items.size()) return;
        final T src = items.get(i);
        items.remove(i);
        if (i1 >= items.size())
            items.add(src); // append
        else
            items.add(i1, src); // insert
    }
}
