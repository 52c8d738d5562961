/*
 * Splits named items into buckets by group name. groupBy keeps buckets in order of each group's
 * first appearance and keeps items in input order, so groups A, B, A yield [A: 1st, 3rd] and [B:
 * 2nd]. An empty list gives an empty result.
 */
package blob.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GroupedBucket<T extends Named> extends Bucket<T> {
   public GroupedBucket(String key) {
      super(key);
   }

   public static <T extends NamedItem> List<GroupedBucket<T>> groupBy(List<T> items) {
      Map<String, GroupedBucket<T>> buckets = new LinkedHashMap<>();

      for(T item : items) {
         GroupedBucket<T> bucket = buckets.get(item.groupName());
         if(null == bucket) {
            bucket = new GroupedBucket<>(item.groupName());
            buckets.put(bucket.key, bucket);
         }
         bucket.add(item);
      }

      return new ArrayList<>(buckets.values());
   }
}
