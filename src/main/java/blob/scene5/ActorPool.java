package blob.scene5;

import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * A pool of {@link Actor} objects with dynamic growth.
 */
public final class ActorPool<T extends Actor> {
    private final Supplier<T> factory;
    public final List<T> items = new ArrayList<>();

    public ActorPool(Supplier<T> factory) {
        this.factory = factory;
    }

    /**
     * Ensures the pool contains at least {@code count} items, creating new ones if needed,
     * and returns the internal list of items.
     */
    public final List<T> ensureItems(int count) {
        // A pool never shrinks; asking for fewer items than it holds creates nothing.
        if (count > items.size()) {
            grow(count - items.size());
        }
        return items;
    }

    /**
     * Acquires {@code count} items from the pool, making any extra hidden.
     */
    public final List<T> acquire(int count) {
        List<T> list = ensureItems(count);
        // Items past count stay in the list and are only hidden; the whole list is returned, so
        // callers must use just the first count entries.
        int i2 = list.size() - count;
        for (int i3 = 0; i3 < i2; i3++) {
            list.get(count + i3).setVisible(false);
        }
        return list;
    }

    /**
     * Each call to the factory adds one new item at the end, so existing indices keep their items.
     */
    private void grow(int count) {
        for (int i2 = 0; i2 < count; i2++) {
            items.add(factory.get());
        }
    }
}
