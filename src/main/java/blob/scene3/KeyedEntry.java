/*
 * Pairs a model with its key. equals and hashCode use only the key, so two entries with the same
 * key are equal whatever their model.
 */
package blob.scene3;

import blob.common.Pair;
import blob.model3.Model;

public final class KeyedEntry extends Pair<Model<?>, String> {
   public KeyedEntry(Model<?> model, String key) {
      super(model, key);
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof KeyedEntry && this.second.equals(((KeyedEntry) other).second);
   }

   @Override
   public final int hashCode() {
      return this.second.hashCode();
   }
}
