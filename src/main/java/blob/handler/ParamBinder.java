/*
 * Adapts a resolved handler lambda to the Handler interface by building its argument array from
 * the request. bind inspects the implementation method's parameters: index 0 is the request, each
 * @Name-annotated one is read from the request headers, and an unannotated one receives the
 * decoded body. Without bind, only the request is passed. handle then fills the array and invokes
 * the method reflectively, unwrapping what the handler throws.
 */
package blob.handler;

import blob.http.Request;
import blob.http.Response;
import blob.reflect.LambdaHandle;
import blob.server2.Name;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ParamBinder implements Handler {


    /**
     * Type of the unannotated parameter, or null when there is none; handle decodes the body only
     * when it is set.
     */
    public Class<?> bodyType;

    private final LambdaHandle method;

    private final List<Param> params = new ArrayList<>();

    /**
     * Index of that body parameter; when several parameters are unannotated, the last one wins.
     */
    private int bodyIndex;

    public ParamBinder(LambdaHandle method) {
        this.method = method;
    }

    static final class Param {

        final String name;
        final int index;
        /**
         * Identity by default, so the raw header String is passed through.
         */
        Function<String, Object> converter = s -> s;

        private Param(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

    /**
     * Descobre automaticamente o nome dos parâmetros e tipo de entrada da lambda.
     */
    public final void bind() {
        var params = method.implMethod.getParameters();
        // With only the request parameter there is nothing to bind; bodyType stays null and params
        // stays empty.
        if (params.length < 2) return;
        /* sem parâmetros */
        for (var i = 1; i < params.length; ++i) {
            var p = params[i];
            var annotation = p.getAnnotation(Name.class);
            if (annotation != null) {
                var param = new Param(annotation.value(), i);
                if (p.getType() == Integer.TYPE || p.getType() == Integer.class) {
                    // Only int and Integer are parsed; a missing header then makes
                    // Integer.parseInt throw NumberFormatException.
                    param.converter = Integer::parseInt;
                }
                this.params.add(param);
            } else {
                bodyIndex = i;
                bodyType = p.getType();
            }
        }
    }

    @Override
    public final Response handle(Request r) {
        try {
            // Sized to the lambda's parameter count; unannotated parameters other than the body stay null.
            // Example: the request, two names and a body give 4.
            final var args = new Object[method.implMethod.getParameterCount()];
            // Slot 0 is the request, which is why bind starts scanning at index 1.
            args[0] = r;
            if (bodyType != null) {
                try {
                    var o = r.getAttribute(bodyType);
                    args[bodyIndex] = o;
                } catch (Throwable e1) {
                    throw new RuntimeException("Could not decode payload", e1);
                }
            }
            for (var param : params) {
                // Path parameters are found here because Route.matchesRequest stores them as
                // headers under their names.
                var value = r.getHeaders().get(param.name);
                var converted = param.converter.apply(value);
                args[param.index] = converted;
            }
            return (Response) method.invoke(args);
        } catch (InvocationTargetException ex) {
            // Runtime exceptions from the handler propagate as they are; checked ones are wrapped
            // once, and Router.ErrorResponder unwraps that level again.
            var cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
}
