package blob.rpc;

import blob.devson.annotation.FieldInfo;
import blob.ws.WsMessage;

/**
 * A REST call that the remote client sends over its websocket as a text packet: method and path
 * as a websocket frame carries them, and the body object, written out field by field.
 */
public class HttpRequest extends WsMessage {
	@FieldInfo
	public Object body;
}
