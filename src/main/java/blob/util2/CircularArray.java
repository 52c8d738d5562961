/*
 * An array-backed queue with wrapping indices. push writes at the slot after tail, and pop reads
 * at head and advances it, both wrapping to 0 at the array's end. Because tail starts at length-1,
 * the first push fills slot 0.
 */
package blob.util2;

public final class CircularArray<T> {
    public int head;
    public int tail;
    public T[] items;

    public CircularArray(T[] items) {
        this.items = items;
        tail = this.items.length - 1;
    }

    public final T pop() {
        T t = items[head];
        if (++head == items.length) {
            head = 0;
        }
        return t;
    }

    public final T peek() {
        // Reads the slot that the next push will overwrite.
        return items[nextTailIndex()];
    }

    public final void push(T obj) {
        int next = nextTailIndex();
        items[next] = obj;
        tail = next;
    }

    public final int nextTailIndex() {
        if (tail + 1 == items.length) {
            return 0;
        }
        return tail + 1;
    }
}
