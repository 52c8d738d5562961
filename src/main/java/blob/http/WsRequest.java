/*
 * Adapts a WebSocket frame to the Request interface so the same handlers can serve WebSocket
 * calls. Method and path come from the frame, and headers live in a local map. reply turns a
 * Response body into a WsResponse and sends it over the session, with this object as the write
 * callback that logs failures.
 */
package blob.http;

import blob.body2.PathBodyParser;
import blob.body.Body;
import blob.error.ErrorBody;
import blob.log.LogDispatcher;
import blob.ws.Frame;
import blob.ws.WsClient;
import blob.ws.WsResponse;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.websocket.api.WriteCallback;

public final class WsRequest implements Request, WriteCallback {
    public WsClient session;
    public final Frame request;
    private final Map<String, String> headers = new HashMap<>();

    public WsRequest(WsClient session, Frame request) {
        this.session = session;
        this.request = request;
    }

    @Override
    public final String getMethod() {
        // Uppercased so that a frame method such as "get" compares like an HTTP method name.
        return request.method.toUpperCase();
    }

    @Override
    public final String getUrl() {
        // Frames carry no full URL, so this always returns null.
        return null;
    }

    @Override
    public final String getPath() {
        return request.path;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final void setHeader(String key, String value) {
        headers.put(key, value);
    }

    private static final PathBodyParser binder = new PathBodyParser();

    @Override
    public final Object getAttribute(Class<?> cls) {
        return PathBodyParser.parseRequest(this, cls);
    }

    public final void reply(Response result) {
        Body body;
        //noinspection VariableNotUsedInsideIf
        if ((body = result.body) == null) return;
        var resData = body.getData();
        var response = new WsResponse(request);
        // ErrorBody content goes out in the error field and anything else in body. The Response
        // status and headers are not sent.
        if (resData instanceof ErrorBody) {
            response.error = ((ErrorBody) resData).errorMsg;
        } else {
            response.body = resData;
        }
        session.sendResponse(response, this);
    }

    @Override
    public final void writeFailed(Throwable x) {
        LogDispatcher.error("WsRequest", "Could not send reply: " + x.getMessage());
    }
}
