/*
 * Runs the registered middlewares in list order and then the wrapped handler. Each process call
 * takes the next middleware from one shared iterator, so a chain instance serves a single pass
 * through the list.
 */
package blob.arg;

import blob.handler.Handler;
import blob.http.Request;
import blob.http.Response;

import java.util.Iterator;

public final class MiddlewareChain implements RequestProcessor, Handler {
    private final Handler next;
    private final Iterator<Middleware> iterator;
    private Middleware current;

    public MiddlewareChain(MiddlewareRegistry registry, Handler handler) {
        this.next = handler;
        this.iterator = registry.middlewares.iterator();
    }

    @Override
    public final Response handle(Request request) {
        return process(request);
    }

    @Override
    public final Response process(Request request) {
        advance();
        // When the iterator is exhausted, current is null and the request goes to the handler.
        // Otherwise the middleware receives this chain, so its own process call continues the
        // walk.
        return current != null ? current.filter(request, this) : next.handle(request);
    }

    private void advance() {
        if (iterator.hasNext()) {
            this.current = iterator.next();
        } else {
            this.current = null;
        }
    }
}
