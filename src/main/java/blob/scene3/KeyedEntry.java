package blob.scene3;

import blob.common.Pair;
import blob.model3.Model;

/**
 * Pairs a model with its stored key; equality and hash use only the key.
 */
public final class KeyedEntry extends Pair<Model<?>, String> {
   public KeyedEntry(Model<?> model, String key) {
      super(model, key);
   }

   @Override
   public final boolean equals(Object other) {
      // Compares the key to the other object itself, so it equals a plain String key but not
      // another KeyedEntry with the same key.
      return this.second.equals(other);
   }

   @Override
   public final int hashCode() {
      return this.second.hashCode();
   }
}
