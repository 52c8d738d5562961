/*
 * A key with a public, mutable list of items; add appends in call order and returns the bucket so
 * calls chain.
 */
package blob.common;

import java.util.ArrayList;
import java.util.List;

public class Bucket<T> {
   public final String key;
   public List<T> items;

   public Bucket(String key) {
      this.items = new ArrayList();
      this.key = key;
   }

   public final Bucket<T> add(T item) {
      this.items.add(item);
      return this;
   }
}
