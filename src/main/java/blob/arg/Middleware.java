package blob.arg;

import blob.http.Request;
import blob.http.Response;

/**
 * A filter for requests/responses.
 * It is invoked in order for each request and: the reply of the later filters can be altered from the earlier ones.
 * (responses can propagate from later to earlier filters)
 * <p>
 * When a middleware finishes processing the request, it should call {@code chain.process(request)} to pass it to
 * the next middleware until it gets to the final request handler and get a response.
 */
public interface Middleware {
    /**
     * Returning without calling chain.process stops the request and skips the later middlewares
     * and the handler.
     */
    Response filter(Request request, MiddlewareChain chain);
}
