package blob.mixer32;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Counts the instances of the keys as they occur.
 */
public final class RefCounter {

    private final Map<Integer, Integer> counts = new HashMap<>();

    public final Set<Integer> keys() {
        // This is a live view of the map and is not synchronized; callers must not iterate it
        // while it is being changed.
        return counts.keySet();
    }

    /**
     * Whether the key is counted in at the moment, that is its count is above 0.
     */
    public final boolean isSet(int key) {
        synchronized (this) {
            return counts.containsKey(key);
        }
    }

    /**
     * The key has been counted in, return true if the new count is 1 (1st time).
     */
    public final boolean acquire(int key) {
        synchronized (this) {
            Integer count = counts.get(key);
            if (count == null) {
                counts.put(key, 1);
                return true;
            }
            counts.put(key, count + 1);
            return false;
        }
    }

    /**
     * The key has been counted out, return true if the new count is 0 (none left).
     */
    public final boolean release(int key) {
        synchronized (this) {
            Integer count = counts.get(key);
            if (count == null) {
                return false;
            }

            if ((count = count - 1) == 0) {
                counts.remove(key);
                return true;
            }
            counts.put(key, count);
            return false;
        }
    }
}
