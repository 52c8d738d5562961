/*
 * Central dispatcher for both HTTP servlet requests and websocket frames. Each entry point wraps
 * its input in a Request, picks the first registered Route whose method and path match, runs it
 * through the middleware chain and sends the Response back. Any exception along the way goes to
 * errorMapper, whose handler runs through the same chain. Routes that carry a model also push
 * updates: a non-null change sends that route's response to every client returned by the route
 * provider.
 */
package blob.routing26;

import blob.arg.CorsFilter;
import blob.arg.MiddlewareRegistry;
import blob.handler.Handler;
import blob.handler.HandlerTypes;
import blob.ws.Frame;
import blob.ws.WsClient;
import blob.devson.DevsonException;
import blob.http.HttpRequest;
import blob.http.Request;
import blob.http.Response;
import blob.http.WsRequest;
import blob.log.LogDispatcher;
import blob.server2.BadRequestException;
import blob.server2.WebServer;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Router implements ExceptionMapper {

    /**
     * Matched in insertion order, so an earlier route shadows a later one whose pattern overlaps
     * it.
     */
    public final List<Route> routes = new ArrayList<>();

    private final MiddlewareRegistry middleware = new MiddlewareRegistry();

    private final RouteProvider routeProvider;

    /**
     * Defaults to this router's own mapError; assigning another mapper changes how errors are
     * answered.
     */
    public ExceptionMapper errorMapper = this;


    public Router(WebServer routeProvider) {
        this.routeProvider = routeProvider;
    }

    public final void addRoute(Route route) {
        routes.add(route);
        if (route.observable != null) {
            // Publishes only when the listener's second argument is non-null; the first argument
            // is what gets sent.
            route.observable.addListener((o, v) -> {
                if (v != null) {
                    publish(route, o);
                }
            });
        }
    }

    public final void addOptionsRoute() {
        this.addMiddleware(new CorsFilter());
        final var options = optionsRoute();
        // Catch-all pattern: '.*' matches any path, so every OPTIONS request is answered here,
        // with the CorsFilter registered above in the middleware chain.
        options.path = "{.*: any}";
        // The cast selects the Handler0 overload for this lambda.
        options.build((HandlerTypes.Handler0) r -> r.response().json((Object) null));
    }

    private RouteBuilder optionsRoute() {
        return new RouteBuilder(this, "OPTIONS");
    }

    public final RouteBuilder postRoute() {
        return new RouteBuilder(this, "POST");
    }

    public final RouteBuilder getRoute() {
        return new RouteBuilder(this, "GET");
    }

    private void addMiddleware(CorsFilter middleware) {
        this.middleware.add(middleware);
    }

    public final void serve(HttpServletRequest src, HttpServletResponse dst) {
        final var req = new HttpRequest(src);
        // resolveHandler already turns errors into a Response; only failures while writing it are
        // logged here.
        final var out = resolveHandler(req);
        try {
            HttpRequest.writeResponse(out, dst);
        } catch (IOException ex) {
            LogDispatcher.error("Router", "Could not send reply: " + ex.getMessage());
        }
    }

    public final void dispatch(WsClient src, Frame frame) {
        final var req = new WsRequest(src, frame);
        final var out = resolveHandler(req);
        try {
            req.reply(out);
        } catch (DevsonException ex) {
            LogDispatcher.error("Router", "Could not build data: " + ex.getMessage());
        }
    }

    /**
     * Builds a synthetic frame carrying only the route's path and method; non-streaming routes
     * resolve it through resolveHandler like an incoming request.
     */
    private void publish(Route route, Object o) {
        final var f = new Frame();
        f.path = route.path;
        f.method = route.method;

        final var req = new WsRequest(null, f);
        final Response out;
        // Streaming routes skip the handler and send the published value as JSON.
        if (route.streaming) out = req.response().json(o);
        else out = resolveHandler(req);
        for (var client : routeProvider.getRoutes()) {
            // Null entries in the provider's list are skipped.
            if (client == null) continue;
            try {
                // The response is built once; only the session is switched for each client before
                // replying.
                req.session = client;
                req.reply(out);
            } catch (DevsonException ex) {
                LogDispatcher.error("Router", "Could not build data: " + ex.getMessage());
            }
        }
    }

    private Response resolveHandler(Request req) {
        Handler handler = null;
        for (var route: routes) {
            if (route.matchesRequest(req)) {
                handler = route;
                break;
            }
        }
        // No match falls back to a not-found handler, which still passes through the middleware
        // chain.
        if (handler == null) {
            handler = r -> notFound(req);
        }
        Response out;
        try {
            out = middleware.createChain(handler).handle(req);
        } catch (Throwable ex) {
            out = middleware.createChain(errorMapper.mapError(ex)).handle(req);
        }
        return out;
    }

    private static Response notFound(Request r) {
        // Its result is discarded; a separate not-found Response is returned instead.
        r.response();
        return Response.notFound("Not found");
    }

    @Override
    public final ErrorResponder mapError(Throwable ex) {
        return new ErrorResponder(ex);
    }

    /**
     * Maps an exception to a status: BadRequestException keeps its own status code,
     * DevsonException gives 400, and anything else is logged and gives 500. The message is put in
     * the body through badRequest before status is overwritten.
     */
    public static class ErrorResponder implements Handler {

        protected final Throwable error;

        public ErrorResponder(Throwable ex) {
            this.error = ex;
        }

        @Override
        public Response handle(Request req) {
            final var res = req.response();
            var details = error;
            /* Identifica e formata o tipo de erro */
            if (details instanceof RuntimeException && error.getCause() != null) {
                details = error.getCause();
            }
            if (details instanceof BadRequestException ex) {
                res.badRequest(details.getMessage());
                res.status = ex.getStatusCode();
                return res;
            }
            if (details instanceof DevsonException) {
                res.badRequest(details.getMessage());
                res.status = 400;
                return res;
            }
            logError(details);
            res.badRequest("Server error: " + details.getMessage());
            res.status = 500;
            return res;
        }

        /**
         * Log em caso de exceção em tempo de execução.
         */
        protected void logError(Throwable ex) {
            // Subclasses can override this; the default prints the stack trace to standard error.
            ex.printStackTrace();
        }

    }

}
