/*
 * Turns a request into its response; MiddlewareChain implements it.
 */
package blob.arg;

import blob.http.Request;
import blob.http.Response;

public interface RequestProcessor {
    Response process(Request request);
}
