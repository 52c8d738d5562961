package blob.common;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops its least recently used entry once it holds more than 120 entries.
public final class LruMap<K, V> extends LinkedHashMap<K, V> {
   private final int maxSize;

   public LruMap() {
      // A capacity of 121 with load factor 1 holds 120 entries plus the one being added before
      // eviction, so it never rehashes. The true flag makes the order follow access.
      super(121, 1.0F, true);
      this.maxSize = 120;
   }

   @Override
   public final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      return this.size() > this.maxSize;
   }
}
