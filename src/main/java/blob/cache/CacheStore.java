/*
 * Contract for caching a mixer message's bytes under a preset item and reading them back by slot;
 * both methods may fail with IOException.
 */
package blob.cache;

import blob.mixer16.MixerMessage;
import blob.scenes.PresetItem;
import blob.show.Slot;

import java.io.IOException;

public interface CacheStore {
  void store(MixerMessage message, PresetItem item) throws IOException;

  byte[] load(Slot slot) throws IOException;
}
