/*
 * Serves one WebSocket session on a Jetty adapter. Text messages that start with "{" are parsed
 * into a Frame and handed to the WebServer's dispatch, and binary messages go to binaryListener. A
 * failure in parsing or dispatch is logged and answered with an error response. Closing or a
 * socket error removes the session from the server.
 */
package blob.ws;

import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.log.LogDispatcher;
import blob.server2.WebServer;

import java.nio.ByteBuffer;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.api.WriteCallback;

@SuppressWarnings ("WeakerAccess")
public final class WsClient extends WebSocketAdapter {

	private final WebServer router;
	private final JsonParser mapper;
	public BinaryListener binaryListener;

	public WsClient(WebServer router, JsonParser mapper) {
		this.router = router;
		this.mapper = mapper;
	}

	@Override
	public final void onWebSocketBinary(byte[] bytes, int offset, int len) {
		// Binary data is dropped when no listener is set.
		if (binaryListener != null)
			binaryListener.onBinary(bytes, len);
	}

	@Override
	public final void onWebSocketText(String message) {
		// Text that does not start with "{" is ignored without a reply.
		if (!message.startsWith("{")) return;
		Frame frame;
		try {
			JsonObject json = mapper.parse(message);
			frame = DevsonMapper.parse(new Frame(), json, true);
		} catch (Throwable ex) {
			ex.printStackTrace();
			try {
				// The request could not be read, so the error reply uses a blank WsMessage with
				// method "GET" and no path.
				sendResponse(WsResponse.error(new WsMessage(), "Invalid json: " + ex.getMessage()), WriteCallback.NOOP);
			} catch (DevsonException e) {
				LogDispatcher.error("WsClient", "Could not send error response: " + e.getMessage());
			}
			return;
		}
		try {
			router.dispatch(this, frame);
		} catch (Throwable ex) {
			ex.printStackTrace();
			try {
				// Here the frame did parse, so the error reply carries its method and path.
				sendResponse(WsResponse.error(frame, "Could not handle message: " + ex.getMessage()), WriteCallback.NOOP);
			} catch (DevsonException e) {
				LogDispatcher.error("WsClient", "Could not send error response: " + e.getMessage());
			}
		}
	}

	public final void sendResponse(WsResponse frame, WriteCallback callback) {
		sendJson(blob.devson.DevsonMapper.toDevsonObject(frame, true), callback);
	}

	public final void sendJson(JsonObject json, WriteCallback callback) {
		sendText(mapper.serialize(json), callback);
	}

	private void sendText(String response, WriteCallback callback) {
		// With no remote endpoint, nothing is sent and the callback is still told of success.
		if (getRemote() == null) {
			callback.writeSuccess();
			return;
		}
		getRemote().sendString(response, callback);
	}

	public final void sendBinary(ByteBuffer buffer, WriteCallback callback) {
		if (getRemote() == null) {
			callback.writeSuccess();
			return;
		}
		getRemote().sendBytes(buffer, callback);
	}

	@Override
	public final void onWebSocketClose(int statusCode, String reason) {
		LogDispatcher.info("WsClient", "Client closed socket: " + this + ", reason: " + reason);
		router.removeSession(this);
	}

	@Override
	public final void onWebSocketError(Throwable cause) {
		LogDispatcher.info("WsClient", "Socket error: " + this + ", reason: " + cause.getMessage());
		router.removeSession(this);
	}
}
