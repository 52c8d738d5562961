/*
 * Converts between a depth-grouped model index and a JSON object holding a "values" array, each
 * item carrying a key "k" and a value "v". writeValues walks the index in depth order and writes
 * each model's current Float, Integer, Boolean or String value under its key. readValues turns
 * such an array back into a map from key to value, which ValueRestorer uses.
 */
package blob.scene3;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.model3.Model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public final class ValueSerializer implements KeyProvider {
   private KeyProvider keyProvider = this;

   public static Map<String, Object> readValues(JsonObject json) {
      HashMap values = new HashMap();
      DevsonArray array = json.getValue("values");
      int count = array.size();

      for(int i = 0; i < count; ++i) {
         JsonObject item = array.getObject(i);
         String key = item.getString("k", (String)null);
         DevsonArray value = item.getValue("v");
         // An item written for a value of another type has no "v" and is skipped.
         if (value == null) {
            continue;
         }
         // Only the first element of the "v" array is kept, and a repeated key keeps the later
         // item's value.
         values.put(key, value.values.get(0));
      }

      return values;
   }

   public final JsonObject writeValues(SortedMap<Integer, Map<String, KeyedEntry>> index) {
      JsonObject root = new JsonObject();
      DevsonArray array = new DevsonArray();
      root.putValue("values", array);
      Iterator iterator = index.entrySet().iterator();

      while(iterator.hasNext()) {
         Iterator entries = ((Map)((Map.Entry)iterator.next()).getValue()).values().iterator();

         while(entries.hasNext()) {
            KeyedEntry entry = (KeyedEntry)entries.next();
            Model model = (Model)entry.first;
            JsonObject item = new JsonObject();
            String key = this.keyProvider.keyOf(entry);
            // Entries without a key or a value write nothing, so they add no item to the array.
            if (key == null) {
               continue;
            }

            Object value = model.getValue();
            if (value == null) {
               continue;
            }

            // The item is added before its value is set, so a value of any other type leaves an
            // item with only "k".
            array.add(item);
            item.putString("k", key);
            if (value instanceof Float) {
               float floatValue = (Float)value;
               item.putFloat("v", floatValue);
            } else if (value instanceof Integer) {
               int intValue = (Integer)value;
               item.putInt("v", intValue);
            } else if (value instanceof Boolean) {
               boolean boolValue = (Boolean)value;
               item.putBoolean("v", boolValue);
            } else if (value instanceof String) {
               String stringValue = (String)value;
               item.putString("v", stringValue);
            }
         }
      }

      return root;
   }

   @Override
   public final String keyOf(KeyedEntry entry) {
      // The default key is the model label.
      return ((Model)entry.first).getLabel();
   }
}
