/*
 * An incoming WebSocket message: method and path, plus the parsed JSON body and an error text.
 */
package blob.ws;

import blob.devson.JsonObject;

public class Frame extends WsMessage {

	public JsonObject body;
	public String error;

}
