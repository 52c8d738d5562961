/*
 * Holds keyed entries and periodically hands all of them to the evict handler. clear() empties the
 * map and starts the TimeoutThread, which first waits 1000 ms and then ticks every expirationTime
 * ms; each tick calls timeout(), which passes every value to the handler in insertion order and
 * then empties the map. Map access is synchronized on the cache.
 */
package blob.timeout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExpiringCache<T> implements TimeoutListener {
    
    private final Map<String, T> entries;
    private final Sink<T> evictHandler;

    public final TimeoutThread timer;
    
    public ExpiringCache(int expirationTime, Sink<T> evictHandler) {
        this.entries = new LinkedHashMap<String, T>();
        this.timer = new TimeoutThread(expirationTime);
        this.evictHandler = evictHandler;
        // listener is package-visible in TimeoutThread, which lets this class wire itself in.
        this.timer.listener = this;
    }
    
    public final void clear() {
        synchronized(this) {
            entries.clear();
        }
        timer.start();
    }
    
    public final void put(String key, T entry) {
        synchronized(this) {
            // Putting an existing key replaces its value but keeps its original insertion
            // position.
            entries.put(key, entry);
        }
    }
    
    public final void timeout() {
        synchronized(this) {
            for(T entry : entries.values()) {
                // The handler runs while the lock is held, so put and clear wait until eviction
                // finishes.
                evictHandler.accept(entry);
            }
            entries.clear();
        }
   }
}
