/*
 * Single-method contract mapping a request to a response, implemented by routes and error
 * responders.
 */
package blob.handler;

import blob.http.Request;
import blob.http.Response;

public interface Handler {

    Response handle(Request r);
}
