/*
 * Adapts a servlet request to the Request interface. Method and URI are read once at construction,
 * and client headers are read straight from the servlet. A separate map holds headers set by code.
 * Bodies are bound to types through one shared BodyReader. writeResponse copies a Response's
 * status, headers, length and body stream onto a servlet response.
 */
package blob.http;

import blob.body2.BodyParser;
import blob.body2.BodyReader;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public final class HttpRequest implements Request {
    private final String method;
    private final String uri;
    private final String[] pathParts;
    /**
     * Holds only headers set through setHeader; the client's headers stay in the servlet request
     * and are read by getRequestHeader.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final HttpServletRequest request;

    public HttpRequest(HttpServletRequest request) {
        this.request = request;
        this.method = request.getMethod();
        this.uri = request.getRequestURI();
        this.pathParts = uri.split("\\?", 2);
    }

    @Override
    public final String getMethod() { return method; }

    /**
     * Rebuilt from the servlet on each call: scheme, host and path, without the query string.
     */
    @Override
    public final String getUrl() { return request.getRequestURL().toString(); }

    @Override
    public final String getPath() { return uri; }

    @Override
    public final Map<String, String> getHeaders() { return headers; }

    @Override
    public final void setHeader(String key, String value) { headers.put(key, value); }

    /**
     * One static parser shared by every request, so it must not keep per-request state.
     */
    private static final BodyParser<HttpRequest> binder = new BodyReader();

    @Override
    public final Object getAttribute(Class<?> cls) {
        return binder.parse(this, cls);
    }

    /** A header that the client sent with the request, or null when it sent none of that name. */
    public final String getRequestHeader(String name) { return request.getHeader(name); }

    public final ServletInputStream getBody() throws IOException {
        return request.getInputStream();
    }

    @SneakyThrows
    public static void writeResponse(Response result, HttpServletResponse response) throws IOException {
        // getStream yields a pair whose first item is the body stream and whose second is its
        // length in bytes. With no body the length is 0 and nothing is written.
        var pair = result.body == null ? null : result.body.getStream();
        int contentLength = pair == null ? 0 : pair.second;

        int status = result.status;

        response.setStatus(status);

        // HEADERS //

        for (var item : result.headers.entrySet()) {
            var key = item.getKey();
            var value = item.getValue();
            response.setHeader(key, value);
        }
        // Set after the loop, so it overrides any Content-Length header the Response carried.
        response.setHeader("Content-Length", String.valueOf(contentLength));

        // BODY //
        if (pair == null) return;
        // Both streams are closed when copying ends, including when transferTo throws.
        try (var input = pair.first) {
            try (var output = response.getOutputStream()) {
                if (output == null) return;
                input.transferTo(output);
            }
        }
    }
}
