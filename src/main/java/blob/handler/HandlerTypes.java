/*
 * Groups the lambda shapes a route handler may take: the request plus zero to three extra values.
 */
package blob.handler;

import blob.http.Request;
import blob.http.Response;

import java.io.Serializable;

public final class HandlerTypes {


    /**
     * Common supertype that RouteBuilder accepts for every handler shape; it extends Serializable.
     */
    public interface Callback extends Serializable {
    }

    @FunctionalInterface
    public interface Handler0 extends Callback {
        Response handle(Request request);
    }

    @FunctionalInterface
    public interface Handler1<A> extends Callback {
        Response handle(Request request, A first);
    }

    @FunctionalInterface
    public interface Handler2<A, B> extends Callback {
        Response handle(Request request, A first, B second);
    }

    @FunctionalInterface
    public interface Handler3<A, B, C> extends Callback {
        Response handle(Request request, A first, B second, C third);
    }

}
