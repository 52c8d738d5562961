/*
 * Collects the HTTP method, path and optional model settings for one route, then turns a handler
 * lambda into a registered Route. build resolves the lambda to its implementation method, lets
 * ParamBinder discover its parameters, and adds the resulting Route to the owning Router. path
 * must be set before build, because the Route constructor compiles it immediately.
 */
package blob.routing26;

import blob.adapter.ListBinding;
import blob.handler.HandlerTypes;
import blob.handler.ParamBinder;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.reflect.LambdaHandle;
import blob.reflect.LambdaResolver;

import java.lang.reflect.InvocationTargetException;

public final class RouteBuilder {

    private final Router router;

    private final String method;

    public String path;

    /**
     * Model that Router.addRoute subscribes to, so its non-null updates are published to connected
     * clients.
     */
    private Model<?> converter;

    /**
     * When true, published values are sent directly as JSON instead of running the route handler.
     */
    private boolean streaming;

    public RouteBuilder(Router router, String method) {
        this.router = router;
        this.method = method;
    }

    public final Route build(HandlerTypes.Callback handler) {
        final LambdaHandle handlerMethod;
        final ParamBinder binder;
        try {
            // Reflection failures while resolving the lambda are rethrown unchecked.
            handlerMethod = LambdaResolver.resolve(handler);
            binder = new ParamBinder(handlerMethod);
            binder.bind();
        } catch (
                NoSuchMethodException
                | InvocationTargetException
                | IllegalAccessException
                | ClassNotFoundException ex
        ) {
            throw new RuntimeException(ex);
        }

        final var route = new Route(method, path, binder, handlerMethod);
        route.observable = this.converter;
        route.streaming = this.streaming;
        // Registration happens here, so every build call adds a route, even for a method and path
        // already registered.
        router.addRoute(route);
        return route;
    }

    /** Handler taking only the request; gives a handler method reference its functional type. */
    public final Route build(HandlerTypes.Handler0 handler) {
        return build((HandlerTypes.Callback) handler);
    }

    /** Handler taking the request and one bound value. */
    public final <A> Route build(HandlerTypes.Handler1<A> handler) {
        return build((HandlerTypes.Callback) handler);
    }

    /** Handler taking the request and two bound values. */
    public final <A, B> Route build(HandlerTypes.Handler2<A, B> handler) {
        return build((HandlerTypes.Callback) handler);
    }

    /** Handler taking the request and three bound values. */
    public final <A, B, C> Route build(HandlerTypes.Handler3<A, B, C> handler) {
        return build((HandlerTypes.Callback) handler);
    }

    public final RouteBuilder withConverter(Model<?> converter, boolean streaming) {
        this.converter = converter;
        this.streaming = streaming;
        return this;
    }

    public final RouteBuilder withSerializer(ObservableList list) {
        // Leaves streaming as it is, so it keeps what an earlier withConverter set, or false by
        // default.
        converter = new ListBinding<>(list);
        return this;
    }

}
