package blob.notify;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * A named notification channel: listeners subscribe to a key and receive the values posted
 * under it, together with the key. One channel exists per key.
 */
public final class Notifier {
    private static final Map<String, Notifier> channels = new ConcurrentHashMap<>();

    private final List<BiConsumer<String, Object>> listeners = new CopyOnWriteArrayList<>();

    private Notifier() {
    }

    /**
     * Returns the channel of the given key, creating it on first use.
     */
    public static Notifier forKey(String key) {
        return channels.computeIfAbsent(key, k -> new Notifier());
    }

    /**
     * Adds a listener that receives the key and each value posted on this channel.
     */
    public void listen(BiConsumer<String, Object> listener) {
        listeners.add(listener);
    }
}
