/*
 * Keeps middlewares in the order they are added. createChain wraps a handler so that its chain
 * iterates this list as it stands at that moment.
 */
package blob.arg;

import blob.handler.Handler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class MiddlewareRegistry {
    final List<Middleware> middlewares = new ArrayList<>();

    public MiddlewareRegistry() {}

    public final MiddlewareChain createChain(Handler handler) {
        return new MiddlewareChain(this, handler);
    }

    public final void add(CorsFilter middleware) {
        middlewares.add(middleware);
    }
}
