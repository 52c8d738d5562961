/*
 * Uses reflection to collect every Model reachable from a mixer through members annotated with
 * Stored, grouped by depth. walk visits a target's superclasses and then its own class; walkClass
 * reads annotated public methods and declared fields; visitValue expands arrays, maps and lists.
 * IndexCollector records each Model, or recurses through walk into any other object. When an
 * annotation leaves depth or flags at its default, the parent's value carries down. A non-zero
 * filter drops models whose effective flags share no bit with it.
 */
package blob.scene3;

import blob.mixer37.MixerBase;
import blob.model3.Model;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public final class ValueIndexer {
   /**
    * Returns a TreeMap keyed by effective depth, so iteration runs from the smallest depth up;
    * each value maps a model label to its entry. The walk starts with no flags, an empty key
    * prefix and the default depth 100000.
    */
   public static NavigableMap buildIndex(MixerBase mixer, int filter) {
      TreeMap index = new TreeMap();
      IndexCollector collector = new IndexCollector(index);
      walk(collector, mixer, filter, 0, "", 100000);
      return index;
   }

   // Visits the annotated members of the superclasses first, then those of the class itself.
   private static boolean walk(Visitor visitor, Object target, int filter, int flags, String prefix, int depth) {
      // Null members are skipped.
      if (target == null) {
         return true;
      }

      try {
         Class type = target.getClass();

         // Stops before Object, so only the target's own class hierarchy is inspected.
         for(Class superclass = type.getSuperclass(); superclass != null && superclass != Object.class; superclass = superclass.getSuperclass()) {
            walkClass(superclass, visitor, target, filter, flags, prefix, depth);
         }

         return walkClass(type, visitor, target, filter, flags, prefix, depth);
      } catch (IllegalAccessException e) {
         return true;
      }
   }

   private static boolean walkClass(Class type, Visitor visitor, Object target, int filter, int flags, String prefix, int depth) throws IllegalAccessException {
      // getMethods returns public methods, inherited ones included, while getDeclaredFields below
      // returns only the fields this class itself declares.
      Method[] methods = type.getMethods();
      int methodCount = methods.length;

      for(int i = 0; i < methodCount; ++i) {
         Method method;
         Stored stored;
         if ((stored = (method = methods[i]).getAnnotation(Stored.class)) != null) {
            method.setAccessible(true);
            Class returnType = method.getReturnType();

            Object value;
            try {
               // Annotated methods are called with no arguments, as getters; a call that throws or
               // cannot be made skips only that member.
               value = method.invoke(target);
            } catch (IllegalAccessException e) {
               continue;
            } catch (InvocationTargetException e) {
               continue;
            }

            visitValue(stored, value, returnType, filter, depth, flags, prefix, visitor);
         }
      }

      Field[] fields = type.getDeclaredFields();
      int fieldCount = fields.length;

      for(int i = 0; i < fieldCount; ++i) {
         Field field;
         Stored stored;
         if ((stored = (field = fields[i]).getAnnotation(Stored.class)) != null) {
            field.setAccessible(true);
            Object value = field.get(target);
            visitValue(stored, value, field.getType(), filter, depth, flags, prefix, visitor);
         }
      }

      return true;
   }

   private static boolean visitValue(Stored stored, Object value, Class<?> type, int filter, int parentDepth, int parentFlags, String parentKey, Visitor visitor) {
      int flags = stored.flags();
      int depth;
      // The smaller of depth and value wins, and the parent's depth carries over only when both
      // are left at 100000. For example, @Stored(2) gives 2, and an annotation with neither set,
      // under a parent at depth 5, gives 5.
      if ((depth = Math.min(stored.depth(), stored.value())) == 100000) {
         depth = parentDepth;
      }

      // Zero flags inherit the parent's, so flags set on a container apply to everything beneath
      // it.
      if (flags == 0) {
         flags = parentFlags;
      }

      String key = stored.key();
      if (value == null) {
         return true;
      } else if (type.isArray()) {
         // Array elements get the member's key plus their index. For example, key "ch" under
         // prefix "" gives the element prefixes "ch.0." and "ch.1.".
         String prefix = joinKey(parentKey, key);
         int length = Array.getLength(value);

         for(int i = 0; i < length; ++i) {
            visitor.visit(stored, Array.get(value, i), filter, flags, prefix + i + ".", depth);
         }

         return true;
      } else if (value instanceof Map) {
         // Map values get no index part, so all of them share the member's prefix.
         String prefix = joinKey(parentKey, key);

         for(Object element : ((Map)value).values()) {
            visitor.visit(stored, element, filter, flags, prefix, depth);
         }

         return true;
      } else if (value instanceof List) {
         String prefix = joinKey(parentKey, key);
         List list = (List)value;

         for(int i = 0; i < list.size(); ++i) {
            visitor.visit(stored, list.get(i), filter, flags, prefix + i + ".", depth);
         }

         return true;
      } else {
         // A single value keeps the parent prefix; the visitor appends the member's own key.
         visitor.visit(stored, value, filter, flags, parentKey, depth);
         return true;
      }
   }

   /**
    * Appends a non-empty key followed by a dot, and leaves the prefix unchanged for an empty key.
    * For example, ("a.", "b") gives "a.b.", and ("a.", "") gives "a.".
    */
   static String joinKey(String prefix, String key) {
      return !key.isEmpty()?prefix + key + ".":prefix;
   }

   /**
    * Visitor that fills the depth-grouped index.
    */
   static final class IndexCollector implements Visitor {
      private final NavigableMap<Integer, Map<String, KeyedEntry>> index;

      private IndexCollector(NavigableMap<Integer, Map<String, KeyedEntry>> index) {
         this.index = index;
      }

      @Override
      public final boolean visit(Stored stored, Object value, int filter, int flags, String prefix, int depth) {
         if (value instanceof Model) {
            // With a non-zero filter, a model is kept only if its effective flags share a bit with
            // the filter. For example, filter 2 keeps flags 3 but drops flags 4.
            if (filter != 0 && (flags & filter) == 0) {
               return true;
            }

            Model model;
            // Models without a label are not indexed, because the label is the map key.
            if ((model = (Model)value).getLabel() == null) {
               return true;
            }

            Map<String, KeyedEntry> entries;
            if ((entries = this.index.get(depth)) == null) {
               entries = new HashMap<>();
               this.index.put(depth, entries);
            }

            String key = prefix + stored.key();
            // Keyed by label, so a later model with the same label at the same depth replaces the
            // earlier one.
            entries.put(model.getLabel(), new KeyedEntry(model, key));
         } else {
            // Non-model values are walked recursively, carrying the extended prefix, flags and
            // depth down.
            ValueIndexer.walk(this, value, filter, flags, ValueIndexer.joinKey(prefix, stored.key()), depth);
         }

         return true;
      }
   }
}
