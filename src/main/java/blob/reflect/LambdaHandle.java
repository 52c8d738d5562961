package blob.reflect;

import blob.handler.HandlerTypes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 *
 * This class is created by {@link LambdaResolver}
 * by utilising its internal implementation to resolve lambdas into {@link Method} references
 *
 */

public final class LambdaHandle {


    /**
     * <p>
     *
     * Instance the interface method is invoked on. It is null for static method
     * references, in which case the static implementation method is invoked directly.
     *
     */

    public final Object target;

    /**
     * Method invoked by {@link #invoke(Object...)}, and the lambda's implementation method.
     *
     */

    public final Method interfaceMethod, implMethod;

    /**
     * The callback is stored as the invocation target. A null callback gives a null target, which
     * suits static methods invoked reflectively.
     */
    public LambdaHandle (Method interfaceHandle, Method implHandle, HandlerTypes.Callback callback) {

        this.target = callback;
        this.interfaceMethod = interfaceHandle;
        this.implMethod = implHandle;

    }

    /**
     * Calls interfaceMethod on target with args. Reflection errors propagate unchanged, and an
     * exception thrown by the call is wrapped in InvocationTargetException.
     */
    public final Object invoke (Object... args) throws IllegalAccessException, InvocationTargetException {

        return (interfaceMethod.invoke(target, args));

    }


}
