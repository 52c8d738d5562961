/*
 * Keeps message bytes in a HashMap keyed by the slot's kind joined with its label; load throws
 * IOException on a miss.
 */
package blob.cache;

import blob.mixer16.MixerMessage;
import blob.scenes.PresetItem;
import blob.show.Slot;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MemoryCache implements CacheStore {
  private final Map<String, byte[]> entries = new HashMap<>();

  @Override
  public final void store(MixerMessage message, PresetItem item) {
    // Stores the message's array itself and replaces any earlier entry under the same key.
    this.entries.put(keyFor(item), message.data);
  }

  @Override
  public final byte[] load(Slot slot) throws IOException {
    byte[] bytes = this.entries.get(keyFor(slot));
    if (bytes == null) {
      throw new IOException("Not found in cache");
    }
    return bytes;
  }

  private static String keyFor(Slot slot) {
    // Kind and label are concatenated directly; for example, kind 1 and label "A" give "1A".
    return slot.kind() + slot.label();
  }
}
