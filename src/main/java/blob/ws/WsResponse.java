/*
 * Reply to a WebSocket message: it copies method and path from the request it answers and holds a
 * body and an error text.
 */
package blob.ws;

import blob.devson.annotation.FieldInfo;

public class WsResponse extends WsMessage {

	@FieldInfo
	public Object body;

	public String error;

	public WsResponse() {
	}

	public WsResponse(WsMessage src) {
		this.method = src.method;
		this.path = src.path;
	}

	public static WsResponse error(WsMessage frame, String reason) {
		WsResponse result = new WsResponse(frame);
		result.error = reason;
		return result;
	}
}
