/*
 * Builder for a handler's reply. Fluent methods set headers, status and a single body, and every
 * body setter also sets Content-Type from that body. Body and headers are package-visible so
 * HttpRequest and WsRequest can read them when sending.
 */
package blob.http;

import blob.body.Body;
import blob.body.JsonBody;
import blob.body.StreamBody;
import blob.body.TextBody;
import blob.error.ErrorBody;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class Response {
    public int status = 200;
    Body body;
    final Map<String, String> headers = new HashMap<>();

    // Package-private, so code outside blob.http obtains one through Request.response(), reply()
    // or notFound.
    Response() {}

    public final Response header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public final Response contentType(String type) {
        return header("Content-Type", type);
    }

    private Response setBody(Body body) {
        this.body = body;
        // A later body call replaces both the body and its Content-Type.
        return contentType(body.getContentType());
    }

    public final Response badRequest(String error) {
        var reply = setBody(new JsonBody(new ErrorBody(error)));
        reply.status = 400;
        return reply;
    }

    public final Response text(String text) {
        return setBody(new TextBody(text));
    }

    public final Response json(Object json) {
        return setBody(new JsonBody(json));
    }

    public final Response stream(InputStream is, String type) {
        return setBody(new StreamBody(is, type));
    }

    public static Response notFound(String message) {
        Response result = new Response().badRequest(message);
        // badRequest has already set 400; this overwrites it, giving a JSON error body with status
        // 404.
        result.status = 404;
        return result;
    }
}
