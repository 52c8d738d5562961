/*
 * Static helpers that return new arrays instead of resizing in place: prepend, append, insert,
 * concatenate, remove and map, mostly via System.arraycopy into a fresh array of the requested
 * component type. It also offers searches and element-wise equality for int, String and byte
 * arrays. Index arguments are trusted, except in removeAt and removeAtTyped, which return the
 * source itself when the index is out of range.
 */
package blob.util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static java.lang.System.arraycopy;
import static java.lang.reflect.Array.newInstance;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    /**
     * Counts up from 0 and returns the smallest value missing from the set, so {0, 1, 3} gives 2.
     * A set of n values can't hold every value 0..n, so the answer is at most n.
     */
    public static int firstMissingValue(Set<Integer> set) {
        final int n = set.size();
        for (int value = 0; value <= n + 1; ++value)
            if (!set.contains(value))
                return value;
        return 0;
    }

    /**
     * Returns a copy one byte longer, with 0xde at index i and the bytes from i onward shifted
     * right; {1, 2, 3} with i = 1 gives {1, 0xde, 2, 3}. i may be 0..payload.length, and i equal
     * to the length puts the byte at the end.
     */
    public static byte[] insertMarkerByte(byte[] payload,
                                          int i) {
        final byte[] compound = new byte[payload.length + 1];
        if (i > 0) arraycopy(payload, 0, compound, 0, i);
        compound[i] = (byte) 0xde;
        arraycopy(payload, i, compound, i + 1, payload.length - i);
        return compound;
    }

    /**
     * The array is created from clazz rather than from source's runtime type, so the result is a
     * genuine clazz array.
     */
    public static <T> T[] prepend(T[] source, T newItem, Class<T> clazz) {
        final T[] res = (T[]) newInstance(clazz, source.length + 1);
        res[0] = newItem;
        arraycopy(source, 0, res, 1, source.length);
        return res;
    }

    /**
     * The new component type comes from src[0]'s runtime class. An out-of-range idx, including any
     * idx on an empty array, returns src itself, so callers can't count on getting a copy.
     */
    public static <T> T[] removeAt(T[] src, int idx) {
        //noinspection unchecked
        return idx < 0 || idx >= src.length ? src : removeAtTyped(src, idx, src[0].getClass());
    }

    /**
     * The result has the list's size, and each element is converted in list order through get(i).
     */
    public static <T, B> T[] mapToArray(List<B> src, Class<T> clazz, Supplier.Function2<T, B> conv) {
        final T[] m = (T[]) newInstance(clazz, src.size());
        for (int i = 0; i < m.length; i++)
            m[i] = conv.get(src.get(i));
        return m;
    }

    /**
     * Copies every element except the one at idx into an array one shorter; [a, b, c] with idx 1
     * gives [a, c].
     */
    public static <T> T[] removeAtTyped(T[] src, int idx, Class<?> clazz) {
        if (idx < 0 || idx >= src.length) return src;
        final T[] dst = (T[]) newInstance(clazz, src.length - 1);
        for (int i = 0, j = 0; i < src.length; i++)
            if (i != idx)
                dst[j++] = src[i];
        return dst;
    }

    public static int[] append(int[] source, int newItem) {
        // copyOf pads the extra slot with 0, which is then overwritten by newItem.
        final int[] res = Arrays.copyOf(source, source.length + 1);
        res[source.length] = newItem;
        return res;
    }

    public static <T> T[] concat(T[] source, T... newItems) {
        // The result keeps source's runtime array type, so each new item must be storable in it or
        // an ArrayStoreException is thrown.
        final T[] dst = Arrays.copyOf(source, source.length + newItems.length, (Class<T[]>) source.getClass());
        arraycopy(newItems, 0, dst, source.length, newItems.length);
        return dst;
    }

    public static <T> T[] insertArray(T[] array,
                                      T[] newStuff,
                                      int idx,
                                      Class<T> clazz) {
        // idx must be 0..array.length; elements from idx onward move right by newStuff.length, so
        // [a, b, c] with [x, y] at 1 gives [a, x, y, b, c].
        final T[] target = (T[]) newInstance(clazz, array.length + newStuff.length);
        arraycopy(array, 0, target, 0, idx);
        arraycopy(newStuff, 0, target, idx, newStuff.length);
        arraycopy(array, idx, target, idx + newStuff.length, array.length - idx);
        return target;
    }

    public static <T> T[] removeRange(T[] src, int start, int len, Class<T> clazz) {
        // Drops len elements starting at start, then copies the tail down; for 5 elements with
        // start 1 and len 2, the original indices 0, 3 and 4 remain.
        final T[] target = (T[]) newInstance(clazz, src.length - len);
        arraycopy(src, 0, target, 0, start);
        arraycopy(src, start + len, target, start, target.length - start);
        return target;
    }

    public static int indexOfBytes(byte[] data,
                                   int dataLen,
                                   byte[] needle) {
        // An empty needle gives -1, not 0.
        if (needle.length == 0) return -1;
        // Only the first dataLen bytes are searched, and last is the first start position where
        // the needle no longer fits. With dataLen 5 and a 2-byte needle, last is 4, so i tries
        // 0..3, and a match at 3 uses bytes 3 and 4.
        final int last = dataLen - (needle.length - 1);
        for (int i = 0; i < last; ++i) {
            boolean matched = true;
            for (int j = 0; j < needle.length; ++j) {
                if (data[i + j] != needle[j]) {
                    matched = false;
                    break;
                }
            }
            if (matched)
                return i;
        }
        return -1;
    }

    public static boolean contains(int[] array, int itemX) {
        for (int i = 0; i < array.length; ++i)
            if (array[i] == itemX)
                return true;
        return false;
    }

    public static boolean equalsInts(int[] array, int[] array1) {
        if (array.length != array1.length) return false;
        for (int i = 0; i < array.length; i++)
            if (array[i] != array1[i])
                return false;
        return true;
    }

    /**
     * Objects.equals lets two null entries at the same position count as equal.
     */
    public static boolean equalsStrings(String[] array, String[] array1) {
        if (array.length != array1.length) return false;
        for (int i = 0; i < array.length; i++)
            if (!Objects.equals(array[i], array1[i]))
                return false;
        return true;
    }

    /**
     * Returns true if value matches reference up to the first differing position, that position
     * is the reference value plus one, and all following positions of value are 0.
     * Equal arrays also return true.
     */
    public static boolean isIncrementedFrom(int[] reference, int[] value) {
        int spike = 0;
        for (int i = 0; i < reference.length; ++i) {
            final int ref = reference[i];
            switch (spike) {
                case 0:
                    // On the first difference there is no break, so control falls into case 1 to
                    // test the same index for ref + 1. For reference {1, 2, 3}, value {1, 3, 0}
                    // passes, while {1, 4, 0} and {1, 3, 5} fail. value must be at least as long
                    // as reference, and its extra entries are ignored.
                    if (ref != value[i]) spike = 1;
                    else break;
                case 1:
                    if (ref + 1 == value[i]) {
                        spike = 2;
                        break;
                    }
                    return false;
                default:
                    if (value[i] != 0) return false;
            }
        }
        return true;
    }

    /**
     * Each entry is unboxed, so a null element throws NullPointerException.
     */
    public static int[] toIntArray(List<Integer> values) {
        final int[] ia = new int[values.size()];
        for (int i = 0; i < values.size(); i++)
            ia[i] = values.get(i);
        return ia;
    }
}
