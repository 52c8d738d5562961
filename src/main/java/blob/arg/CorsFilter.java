package blob.arg;

import blob.http.HttpRequest;
import blob.http.Request;
import blob.http.Response;

/**
 * Middleware that adds CORS headers to all responses.
 * Add to middlware list to enable.
 */
public final class CorsFilter implements Middleware {
    /**
     * Sent as the Access-Control-Allow-Origin value on every response; the public constructor
     * fixes it to "*", which stands for the origin that an HTTP request names.
     */
    private final String allowedOrigin;

    public CorsFilter() {
        this("*");
    }

    private CorsFilter(String origin) {
        this.allowedOrigin = origin;
    }

    @Override
    public final Response filter(Request request, MiddlewareChain chain) {
        // The rest of the chain runs first, so these headers are set after any header of the same
        // name from later filters or the handler.
        Response response = chain.process(request);
        // Browsers take no "*" with credentials allowed, so the origin and the headers that a
        // request names are sent back instead.
        String origin = request instanceof HttpRequest http ? http.getRequestHeader("Origin") : null;
        String headers = request instanceof HttpRequest http ? http.getRequestHeader("Access-Control-Request-Headers") : null;
        response.header("Access-Control-Allow-Origin", origin != null && allowedOrigin.equals("*") ? origin : allowedOrigin);
        response.header("Access-Control-Allow-Methods", "*");
        response.header("Access-Control-Allow-Headers", headers != null ? headers : "*");
        response.header("Access-Control-Allow-Credentials", "true");
        response.header("Access-Control-Max-Age", "86400"); // 24 hours
        response.header("Vary", "Origin");
        return response;
    }
}
