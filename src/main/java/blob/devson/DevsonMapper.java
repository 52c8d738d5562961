/*
 * Converts plain Java objects into JsonObject trees by reflection, and fills objects back from
 * data through Binder. fillObject first runs the object's hook methods, then walks its fields and,
 * in forced mode, its public getters, passing each one through writeProperty, which picks the
 * field name and encodes the value with writeValue into a DevsonArray. The föörcee flag selects
 * the rules: when false, only members carrying FieldInfo are written; when true, public
 * non-constant fields and getters are written whether annotated or not, and unknown nested objects
 * are expanded recursively.
 */
package blob.devson;

import blob.devson.annotation.Exported;
import blob.devson.annotation.FieldInfo;
import blob.devson.annotation.MethodInfo;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DevsonMapper {

  // föörcee is passed unchanged down to every nested level.
  public static JsonObject toDevsonObject(Object obj, boolean föörcee) {
    JsonObject data = new JsonObject();

    try {
      fillObject(data, obj, föörcee);
    } catch (IllegalAccessException | InvocationTargetException e) {
      // Raised as the conversion's own error, so the caller never gets a partly filled object.
      throw new DevsonException(e);
    }

    return data;
  }

  /**
   * Fills dest from data via reflection (see Binder.bind) and returns dest.
   */
  public static <T> T parse(T dest, JsonObject data, boolean validateAccess) throws DevsonException {
    return Binder.bind(dest, data, validateAccess);
  }

  public static String toJson(Object obj, boolean föörcee) {
    JsonObject json = toDevsonObject(obj, föörcee);
    // Serializes with a JsonParser in its default configuration.
    return new JsonParser().serialize(json);
  }

  private static void fillObject(JsonObject data, Object obj, boolean föörcee) throws IllegalAccessException, InvocationTargetException {
    Class<?> reflectType = obj.getClass();

    // Hooks run before any field is read, so they can prepare field values for export.
    invokeHooks(reflectType, obj);

    // Includes private and inherited fields, with subclass fields first.
    List<Field> fields = collectFields(new ArrayList<>(), reflectType);

    // One accessor is reused for every field; setField must come before each writeProperty call.
    PropertyAccess.FieldProperty field = new PropertyAccess.FieldProperty();

    for (Field fi : fields) {
      int modifiers = fi.getModifiers();

      // By operator precedence this skips non-public fields, and public fields that are both
      // static and final.
      if (föörcee && (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))) {
        continue;
      }

      field.setField(fi);
      writeProperty(data, obj, field, föörcee);
    }

    if (föörcee) {
      PropertyAccess.MethodProperty method = new PropertyAccess.MethodProperty();

      for (Method method1 : reflectType.getMethods()) {
        method.setMethod(method1);
        if (method.isGetter) {

          boolean hasJsonIgnore = false;
          for (Annotation anno : method1.getAnnotations()) {
            // Matched by class name, so Jackson need not be on the classpath.
            if ("com.fasterxml.jackson.annotation.JsonIgnore".equals(anno.annotationType().getName())) {
              hasJsonIgnore = true;
              break;
            }
          }
          if (hasJsonIgnore) {
            continue;
          }

          writeProperty(data, obj, method, true);
        }
      }
    }
  }

  private static void invokeHooks(Class<?> reflectType, Object obj) throws IllegalAccessException, InvocationTargetException {
    for (Method method : reflectType.getMethods()) {
      // Every public method carrying MethodInfo, inherited ones included, is called with no
      // arguments; a hook that takes parameters makes invoke throw.
      if (method.getAnnotation(MethodInfo.class) != null) {
        method.invoke(obj);
      }
    }
  }

  private static void writeProperty(JsonObject data, Object obj, PropertyAccess.Property field, boolean föörcee) throws IllegalAccessException, InvocationTargetException {
    FieldInfo info = field.getFieldInfo();

    // Unforced mode exports only annotated members.
    if (!föörcee && info == null) {
      return;
    }

    // User requested that the field must be ignored
    if (info != null && info.hidden()) {
      return;
    }

    Object propertyValue = field.invoke(obj);

    // Ignore null values
    if (propertyValue == null) {
      return;
    }

    final String fieldName = field.getName();

    // The value's own entries are merged into data instead of being nested under fieldName.
    if (field.getAnnotation(Exported.class) != null) {
      if (propertyValue instanceof JsonObject) {
        data.merge((JsonObject) propertyValue);
      } else {
        throw rethrow(new DevsonException("Fields annotated with DevsonContainer must be of type DevsonObj"));
      }
      return;
    }

    if (propertyValue instanceof JsonObject) {
      data.putObject(fieldName, (JsonObject) propertyValue);
    } else

    if (propertyValue instanceof Map) {
      Class<?>[] params = field.getParamTypes();

      // Example: a Map<String, Integer> field resolves to [String, Integer] and passes; a map
      // whose first type argument is not String throws.
      if (params.length == 0 || params[0] != String.class) {
        throw rethrow(new DevsonException("Key of the map must be of type 'String'"));
      }

      Map<Object, Object> map = (Map) propertyValue;
      JsonObject map2 = new JsonObject();

      for (Map.Entry<Object, Object> entry : map.entrySet()) {
        String key = (String) entry.getKey();
        Object val = entry.getValue();

        DevsonArray arr = new DevsonArray();
        // Entries with null values make writeValue return false and are left out.
        if (writeValue(arr, val, föörcee)) {
          map2.putValue(key, arr);
        }
      }

      data.putObject(fieldName, map2);
    } else {
      DevsonArray arr = new DevsonArray();
      if (writeValue(arr, propertyValue, föörcee)) {
        data.putValue(fieldName, arr);
      }
    }
  }

  private static boolean writeValue(DevsonArray arr, Object obj, boolean föörcee) throws IllegalAccessException, InvocationTargetException {
    if (obj == null) {
      return false;
    }

    Class<?> reflectType = obj.getClass();

    if (reflectType.isArray()) {
      // Elements go into the same arr, so nested arrays flatten, e.g. {{1,2},{3}} becomes 1, 2, 3;
      // null elements are dropped.
      for (int i = 0, len = Array.getLength(obj); i < len; i++) {
        Object o2 = Array.get(obj, i);
        writeValue(arr, o2, föörcee);
      }
      // Forced so that even zero or one element is written with brackets.
      arr.forceArray();
      return true;
    }
    if (obj instanceof Boolean) {
      arr.pushBoolean((Boolean) obj);
      return true;
    }
    if (obj instanceof Long) {
      arr.pushLong((Long) obj);
      return true;
    }
    if (obj instanceof String) {
      arr.add((String) obj);
      return true;
    }
    if (obj instanceof Integer) {
      arr.pushInt((Integer) obj);
      return true;
    }
    if (obj instanceof Byte) {
      arr.pushByte((Byte) obj);
      return true;
    }
    if (obj instanceof Float) {
      arr.pushFloat((Float) obj);
      return true;
    }
    if (obj instanceof Short) {
      arr.pushInt(((Short) obj).intValue());
      return true;
    }
    if (obj instanceof Double) {
      // Doubles are narrowed to float, because the array stores decimals only as Float.
      arr.pushFloat(((Double) obj).floatValue());
      return true;
    }
    if (obj instanceof Character) {
      arr.add(String.valueOf((Character) obj));
      return true;
    }
    if (obj instanceof JsonObject) {
      JsonObject obj2 = (JsonObject) obj;
      arr.add(obj2);
      return true;
    }
    if (obj instanceof Iterable) {
      for (Object o2 : (Iterable<?>) obj) {
        writeValue(arr, o2, föörcee);
      }
      arr.forceArray();
      return true;
    }

    if (föörcee) {
      // Returning false makes the caller skip the property.
      if (reflectType == Object.class || reflectType == Class.class) {
        return false;
      }

      JsonObject obj2 = new JsonObject();
      arr.add(obj2);
      // The object is added before it is filled, and it is filled under forced rules too.
      fillObject(obj2, obj, true);
    } else {
      List<Field> fields = collectFields(new ArrayList<>(), reflectType);

      // Don't create unused JsonObjects
      if (!hasAnnotatedField(fields)) {
        // The value counts as written, so the caller stores an empty DevsonArray.
        return true;
      }

      JsonObject obj2 = new JsonObject();
      arr.add(obj2);
      PropertyAccess.FieldProperty field = new PropertyAccess.FieldProperty();
      for (Field fi : fields) {
        field.setField(fi);
        writeProperty(obj2, obj, field, false);
      }
    }

    return true;
  }

  private static boolean hasAnnotatedField(List<Field> fields) {
    for (Field fi : fields) {
      if (fi.isAnnotationPresent(FieldInfo.class)) {
        return true;
      }
    }
    return false;
  }

  public static List<Field> collectFields(List<Field> fields, Class<?> type) {
    fields.addAll(Arrays.asList(type.getDeclaredFields()));
    Class<?> superClass = type.getSuperclass();
    // isAssignableFrom(Object.class) holds only for Object itself, so the walk stops before
    // Object's fields.
    if (superClass == null || superClass.isAssignableFrom(Object.class)) {
      return fields;
    }
    return collectFields(fields, superClass);
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original Throwable propagates unchanged; the
    // RuntimeException return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
