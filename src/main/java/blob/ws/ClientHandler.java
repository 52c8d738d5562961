/*
 * Callbacks for a WebSocket client session connecting and disconnecting.
 */
package blob.ws;

public interface ClientHandler {

	void onConnected(WsClient session);

	void onDisconnected(WsClient session);

}
