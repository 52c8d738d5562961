package blob.reflect;

import blob.handler.HandlerTypes;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 *
 * Utility class that serialises lambdas into {@link SerializedLambda}
 * (used internally in indyfied lambdas).
 *
 */

public final class LambdaResolver  {


    /**
     * <p>
     *
     * Resolves lambda. Usually lambdas are indyfied, however if
     * implementation method is static then its actual implementation target (class name, method)
     * and implementation kind is 6 will be caught and matching handlers will be generated using Method API
     *
     */

    public static LambdaHandle resolve (final HandlerTypes.Callback lambdaMethod) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        // writeReplace is the method the JVM generates on serializable lambda classes. Only a
        // callback whose lambda is serializable has it, otherwise NoSuchMethodException is thrown.
        final Method writeReplace;

        (writeReplace = lambdaMethod.getClass().getDeclaredMethod("writeReplace")).setAccessible(true);

        final SerializedLambda lambda = ((SerializedLambda) writeReplace.invoke(lambdaMethod));

        Method interfaceHandle;

        // The interface handle is searched on the lambda's runtime class by functional interface
        // name and descriptor. A lambda class usually declares the method itself, so the
        // descriptor match normally succeeds.
        if ((interfaceHandle = findMethod(lambdaMethod.getClass(), lambda.getFunctionalInterfaceMethodName(),
                lambda.getFunctionalInterfaceMethodSignature())) != null) {

            interfaceHandle.setAccessible(true);

        }

        // The implementation class name comes back in internal form with slashes, for example
        // a/b/C, so it is converted before Class.forName.
        final Method implHandle = findMethodByClassName(
                lambda.getImplClass(),
                lambda.getImplMethodName(),
                lambda.getImplMethodSignature()
        );

        if (implHandle != null) {

            implHandle.setAccessible(true);

        }

        /**
         *
         * If kind is 6 that means lambda is a static method reference.
         * To be able to reflectively call, the target has to be null since it does not store
         * any free variables (impl methods are also considered if they are synthetic)
         *
         */

        if ((lambda.getImplMethodKind()) == 6 && !(lambda.getImplMethodName().startsWith("lambda$"))) {

            // Static lambda ref
            return (new LambdaHandle(implHandle, implHandle, null));

        }

        // A capturing lambda, an instance method reference or a synthetic lambda$ body is invoked
        // through the interface method on the callback object itself.
        return ((new LambdaHandle(interfaceHandle, implHandle, lambdaMethod)));

    }

    private static Method findMethodByClassName (String clsNameDesc, String methodName, String signature)
            throws ClassNotFoundException, NoSuchMethodException {

        // Uses the caller's class loader. A class visible only to another loader gives
        // ClassNotFoundException.
        Class<?> cls = Class.forName(clsNameDesc.replace('/', '.'));

        return (findMethod(cls, methodName, signature));

    }

    /**
     * Walks from cls up through its superclasses, checking declared methods by name and JVM
     * descriptor. At each level the methods of the direct interfaces are also checked by
     * name and descriptor.
     */
    private static Method findMethod (Class<?> cls, String name, String d) throws NoSuchMethodException {

        final Class<?> start = cls;

        do {

            for (final Method method : cls.getDeclaredMethods()) {

                if (method.getName().equals(name) && d.equals(TypeUtils.methodDescriptor(method))) {

                    return (method);

                }

            }

            for (final Class<?> iface : cls.getInterfaces()) {

                for (final Method m : iface.getDeclaredMethods()) {

                    if (m.getName().equals(name) && d.equals(TypeUtils.methodDescriptor(m))) {

                        // Interface method matching name and descriptor
                        return (m);

                    }

                }

            }

        } while ((cls = cls.getSuperclass()) != null);

        // The message names the class where the search started.
        throw (new NoSuchMethodException("Method " + name + " not found in " + start));

    }


}
