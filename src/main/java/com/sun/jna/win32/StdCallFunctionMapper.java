package com.sun.jna.win32;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeMapped;
import com.sun.jna.NativeMappedConverter;

import java.lang.reflect.Method;

/** A {@link FunctionMapper} implementation which appends the native stack
 * allocation size to the function name to look up.  If neither the decorated
 * name nor its underscore-prefixed form is found, the plain method name is used.
 */
public class StdCallFunctionMapper implements FunctionMapper {
    /** Returns the number of bytes of native stack space which must be allocated
     * for the given type.  Arrays are passed as pointers.
     */
    protected int getArgumentNativeStackSize(Class<?> argType) {
        // NativeMapped types are sized by the native type they convert to, not by the Java wrapper
        // class.
        if (NativeMapped.class.isAssignableFrom(argType)) {
            argType = NativeMappedConverter.getInstance(argType).nativeType();
        }
        // Arrays are passed as a pointer, so an int[] of any length adds only POINTER_SIZE bytes.
        if (argType.isArray()) {
            return com.sun.jna.Native.POINTER_SIZE;
        }
        try {
            return com.sun.jna.Native.getNativeSize(argType);
        }
        catch(IllegalArgumentException e) {
            // Rethrown with the offending type named so a failing interface method can be traced.
            throw new IllegalArgumentException("Unknown native stack allocation size for " + argType);
        }
    }

    @Override
    public String getFunctionName(com.sun.jna.NativeLibrary library, Method method) {
        String name = method.getName();
        // The suffix is the summed argument size; two int arguments give 8, so "foo" looks up
        // "foo@8".
        int stack = 0;
        for (Class<?> arg : method.getParameterTypes()) {
            stack += getArgumentNativeStackSize(arg);
        }
        String decorated = name + "@" + stack;

        try {
            // Tries the decorated name first, then the underscore-prefixed form; a missing symbol
            // only moves on to the next form.
            return library.getFunction(decorated, com.sun.jna.Function.ALT_CONVENTION).getName();
        }
        catch(UnsatisfiedLinkError e) {
        }

        try {
            return library.getFunction("_" + decorated, com.sun.jna.Function.ALT_CONVENTION).getName();
        }
        catch(UnsatisfiedLinkError e) {
        }

        // Falls back to the undecorated name when neither decorated form is exported.
        return name;
    }
}
