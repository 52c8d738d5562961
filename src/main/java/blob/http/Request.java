/*
 * Common view of an incoming call, HTTP or WebSocket, for middleware and handlers. response and
 * reply both start a new empty Response with status 200.
 */
package blob.http;

import java.util.Map;

@SuppressWarnings("unused")
public interface Request {
    String getMethod();

    String getUrl();

    String getPath();

    Map<String, String> getHeaders();

    default Response response() {
        return new Response();
    }

    default Response reply() {
        return new Response();
    }

    void setHeader(String key, String value);

    Object getAttribute(Class<?> type);
}
