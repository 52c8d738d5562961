/*
 * Makes each slot's item on the first get through create, then returns that same item on every
 * later get of that index.
 */
package blob.shape;

public abstract class LazyPool<T extends PathSink> {
    public final T[] items;

    public LazyPool(int size) {
        items = (T[]) new PathSink[size];
    }

    public final T get(int index) {
        T t;
        if ((t = items[index]) == null) {
            t = create();
            items[index] = t;
        }
        return t;
    }

    protected abstract T create();
}
