package blob.util;

import java.lang.reflect.Array;

/** Fixed-capacity array that values are appended to. */
public final class ObjectArrayWriter<T> {
    public final T[] values;
    public int count = 0;

    //noinspection unchecked
    public ObjectArrayWriter(Class<T> clazz,
                             int size) {
        values = (T[]) Array.newInstance(clazz, size);
    }

    public final void add(T value) {
        values[count++] = value;
    }
}
