/*
 * Supplies the websocket clients that Router publishes model updates to.
 */
package blob.routing26;

import blob.ws.WsClient;

import java.util.List;

public interface RouteProvider {

    List<WsClient> getRoutes();

}
