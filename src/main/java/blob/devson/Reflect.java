/*
 * Provides the reflection helpers that the mapper and the value getters rely on: converting
 * decoded values to a requested type, resolving a member's generic type arguments to raw classes,
 * and a common Accessor view over fields and methods. coerce handles the number widths the format
 * stores (Long and Float) and otherwise falls back to a checked cast. Each Accessor implementation
 * holds one member and is reused by resetting that member before each use.
 */
package blob.devson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class Reflect {

  /**
   * Example: Map<String, List<Integer>> gives [String, List]; a type variable gives its first
   * bound; any other argument kind, such as a wildcard, leaves a null entry.
   */
  static Class<?>[] resolveTypeArguments(Type type) {
    while (true) {
      if (type instanceof ParameterizedType) {
        ParameterizedType pType = (ParameterizedType) type;
        Type[] actualTypeArguments = pType.getActualTypeArguments();
        Class<?>[] classes = new Class<?>[actualTypeArguments.length];
        for (int i = 0; i < classes.length; i++) {
          Type arg = actualTypeArguments[i];
          if (arg instanceof Class<?>) {
            classes[i] = (Class<?>) arg;
          } else if (arg instanceof ParameterizedType) {
            classes[i] = (Class<?>) ((ParameterizedType) arg).getRawType();
          } else if (arg instanceof TypeVariable) {
            Type bound = ((TypeVariable<?>) arg).getBounds()[0];
            if (bound instanceof Class<?>) {
              classes[i] = (Class<?>) bound;
            } else if (bound instanceof ParameterizedType) {
              classes[i] = (Class<?>) ((ParameterizedType) bound).getRawType();
            } else {
              classes[i] = Object.class;
            }
          }
        }
        return classes;
      } else if (type instanceof Class<?>) {
        // A plain class walks up its generic superclasses until one is parameterized; e.g. class
        // Foo extends HashMap<String, Integer> yields [String, Integer].
        Type superclass = ((Class<?>) type).getGenericSuperclass();
        if (superclass == null) {
          // Reached at a class with no superclass; e.g. String walks up to Object and returns
          // [Object].
          return new Class<?>[]{(Class<?>) type};
        }
        type = superclass;
      } else {
        break;
      }
    }
    // Other Type kinds, such as generic array types, give no arguments.
    return new Class<?>[0];
  }

  public static Object coerce(Object o, Class<?> type) {
    if (o instanceof Long) {
      if (type == Long.class || type == long.class) {
        return o;
      }
      if (type == Integer.class || type == int.class) {
        // Narrowing keeps the low 32 bits, e.g. 4294967297L becomes 1.
        return (int) (long) (Long) o;
      }
      if (type == Float.class || type == float.class) {
        return (Float) (float) (long) (Long) o;
      }
      if (type == Byte.class || type == byte.class) {
        return (byte) (int) (long) (Long) o;
      }
      if (type == String.class) {
        return String.valueOf((long) o);
      }
    } else
    if (o instanceof Float) {
      if (type == Float.class || type == float.class) {
        return o;
      }
      if (type == Integer.class || type == int.class) {
        // Truncates toward zero, e.g. 2.9f becomes 2.
        return (int) (float) (Float) o;
      }
      if (type == Long.class || type == long.class) {
        return (long) (float) (Float) o;
      }
      if (type == Byte.class || type == byte.class) {
        return (byte) (int) (float) (Float) o;
      }
    } else
    if (o instanceof Boolean) {
      if (type == Boolean.class || type == boolean.class) {
        return o;
      }
    } else
    if (o == null) {
      return null;
    }

    // Any pairing not handled above, such as a Float asked for as String, throws
    // ClassCastException, which DevsonArray.get turns into its default.
    return type.cast(o);
  }

  // Accessor
  // --------------------------------------------------------------------------------

  public interface Accessor {
    /**
     * For the mapper this yields generic arguments, e.g. a map's key and value classes.
     */
    Class<?>[] getParamTypes();

    Object invoke(Object obj) throws IllegalAccessException;

    <T extends Annotation> T getAnnotation(Class<T> annotationClass);

    void setValue(Object obj, Object value) throws IllegalAccessException;

    String getMemberName();

    Class<?> getType();
  }

  public static class FieldAccessor implements Accessor {
    /**
     * Set through setField before each use; the accessor holds no other state.
     */
    Field field;

    public void setField(Field f) {
      field = f;
    }

    @Override
    public final Class<?>[] getParamTypes() {
      return resolveTypeArguments(field.getGenericType());
    }

    @Override
    public final Object invoke(Object obj) throws IllegalAccessException {
      // Makes private fields readable.
      field.setAccessible(true);
      return field.get(obj);
    }

    @Override
    public final <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
      return field.getAnnotation(annotationClass);
    }

    @Override
    public final void setValue(Object obj, Object value) throws IllegalAccessException {
      field.setAccessible(true);
      // Final fields are refused with IllegalAccessError, an Error rather than the declared
      // checked exception.
      if ((field.getModifiers() & Modifier.FINAL) != 0) {
        throw new IllegalAccessError("Field is final");
      }
      field.set(obj, value);
    }

    @Override
    public final String getMemberName() {
      return field.getName();
    }

    @Override
    public final Class<?> getType() {
      return field.getType();
    }
  }

  // Methods
  // --------------------------------------------------------------------------------

  public static class MethodAccessor implements Accessor {
    Method method;

    public void setMethod(Method method) {
      this.method = method;
    }

    @Override
    public final Class<?>[] getParamTypes() {
      // A one-argument method is treated as a setter and resolved by its parameter type; any other
      // method is resolved by its return type.
      if (method.getParameterTypes().length == 1) {
        return resolveTypeArguments(method.getGenericParameterTypes()[0]);
      }
      return resolveTypeArguments(method.getGenericReturnType());
    }

    @Override
    public Object invoke(Object obj) throws IllegalAccessException {
      method.setAccessible(true);
      try {
        return method.invoke(obj);
      } catch (InvocationTargetException e) {
        // Only the message is kept; the underlying exception is not attached.
        throw new IllegalAccessException(e.getMessage());
      }
    }

    @Override
    public final <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
      return method.getAnnotation(annotationClass);
    }

    @Override
    public final void setValue(Object obj, Object value) throws IllegalAccessException {
      method.setAccessible(true);
      try {
        method.invoke(obj, value);
      } catch (InvocationTargetException e) {
        throw new IllegalAccessException(e.getMessage());
      }
    }

    @Override
    public final String getMemberName() {
      return method.getName();
    }

    @Override
    public Class<?> getType() {
      return method.getReturnType();
    }
  }
}
