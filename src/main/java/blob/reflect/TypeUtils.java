/*
 * Reflection helpers that build JVM method descriptors from Method objects, turn a field's generic
 * type into a tree of classes, check assignability by walking the type hierarchy, and map wrapper
 * classes to primitives.
 */
package blob.reflect;

import blob.common.Tree;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class TypeUtils {


    public static String methodDescriptor (final Method method) {

        final StringBuilder builder = new StringBuilder("(");

        for (final Class<?> parameter : method.getParameterTypes()) {

            appendDescriptor(parameter, builder);

        }

        builder.append(')');

        // void is handled by hand because Array.newInstance rejects void.class.
        if (method.getReturnType() == void.class) {

            builder.append("V");

        }
        else {

            appendDescriptor(method.getReturnType(), builder);

        }

        return (builder.toString());

    }

    private static void appendDescriptor (final Class<?> cls, StringBuilder sb) {

        // Relies on an array's default toString, which is its class name plus '@' and a hash. For
        // example, an int array gives "[I@..." and a String array gives "[Ljava.lang.String;@...".
        final String descriptor = java.lang.reflect.Array.newInstance(cls, 0).toString();

        // Turns dots into slashes, drops the leading '[' and cuts at '@', giving "I" or
        // "Ljava/lang/String;".
        sb.append(descriptor.replace('.', '/'), 1, descriptor.indexOf('@'));

    }

    public static Tree<Class<?>> fieldTypeArguments (final Field field) {

        // The root holds null and its children are the field's type arguments; for example,
        // Map<String, List<Integer>> gives String and a List node with child Integer. A field
        // without type arguments yields a tree whose root is its class.
        return (parseType(field.getGenericType(), null));

    }

    private static Tree<Class<?>> parseType (final Type genericType, final Class<?> rootClass) {

        final Tree<Class<?>> tree = new Tree<>(rootClass);

        if (genericType instanceof ParameterizedType) {

            final Type[] typeArguments = ((ParameterizedType)genericType).getActualTypeArguments();

            // Wildcard and generic-array arguments match no branch below and are left out.
            for (final Type genericParameter : typeArguments) {

                if (genericParameter instanceof Class) {

                    tree.addChild((Class)genericParameter);

                }
                else if (genericParameter instanceof ParameterizedType) {

                    tree.children.add(parseType(genericParameter, (Class<?>) ((ParameterizedType)genericParameter).getRawType()));

                }
                else if (genericParameter instanceof TypeVariable) {

                    // Adds the variable's declaration, not a bound or an actual type.
                    tree.addChild(((Class<?>) ((TypeVariable)genericParameter).getGenericDeclaration()));

                }

            }

            return (tree);

        }
        else if (genericType instanceof Class) {

            return (new Tree((Class<?>)genericType));

        }

        return tree;

    }


    public static boolean isAssignable (final Class<?> source, final Class<?> target) {

        Class<?> src = source;

        // Returns true on reaching target through superclasses, or through any interface by
        // recursion. For example, ArrayList to List succeeds through its List interface.
        while (!src.equals(target)) {

            for (final Class<?> iface : src.getInterfaces()) {

                if (isAssignable(iface, target)) {

                    return (true);

                }

            }

            if ((src = src.getSuperclass()) == null) {

                return (false);

            }

        }

        return (true);

    }


    public static Class<?> toPrimitive (final Class<?> cls) {

        if (cls.isPrimitive()) {

            return (cls);

        }
        else if (cls == Boolean.class) {

            return (boolean.class);

        }
        else if (cls == Integer.class) {

            return (int.class);

        }
        else if (cls == Float.class) {

            return (float.class);

        }
        else if (cls == Double.class) {

            return (double.class);

        }
        else if (cls == Byte.class) {

            return (byte.class);

        }
        else if (cls == Short.class) {

            return (short.class);

        }
        else if (cls == Character.class) {

            return (char.class);

        }
        else if (cls == Long.class) {

            return (long.class);

        }

        // Any other class, such as String, has no primitive and gives null.
        return (null);

    }


}
