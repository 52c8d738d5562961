/*
 * Method and path of a WebSocket message, with the method defaulting to "GET".
 */
package blob.ws;

import blob.devson.annotation.FieldInfo;

public class WsMessage {
	@FieldInfo
	public String method = "GET";
	@FieldInfo
	public String path;
}
