package blob.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonParser;
import blob.server2.WebServer;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jetty.websocket.api.RemoteEndpoint;
import org.eclipse.jetty.websocket.api.Session;
import org.junit.jupiter.api.Test;

/** Text frames on the remote API's websocket: JSON goes to the routes and the reply echoes method and path; bad JSON is answered with an error; other text is dropped; a closed or failed socket ends its session. */
class WsClientTest {

	@Test
	void textFramesAreRoutedOrAnsweredWithAnError() {
		List<String> sent = new ArrayList<>();
		RemoteEndpoint remote = (RemoteEndpoint) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RemoteEndpoint.class}, (p, m, a) -> {
			if (m.getName().equals("sendString")) sent.add(((String) a[0]).replaceAll("\\s*\n\\s*", ""));
			return null;
		});
		Session session = (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Session.class}, (p, m, a) -> m.getName().equals("getRemote") ? remote : null);
		WsClient client = new WsClient(new WebServer(), new JsonParser());
		client.onWebSocketConnect(session);

		client.onWebSocketText("ping");
		client.onWebSocketText("{\"method\":\"POST\",\"path\":\"/nope\"}");
		assertEquals(List.of("{\"path\":\"/nope\",\"method\":\"POST\",\"error\":\"Not found\"}"), sent);
		client.onWebSocketText("{\"path\":");
		assertEquals(2, sent.size());
		assertTrue(sent.get(1).startsWith("{\"method\":\"GET\",\"error\":\"Invalid json:"), sent.get(1));
	}

	@Test
	void aClosedOrFailedSocketEndsItsSession() {
		List<WsClient> ended = new ArrayList<>();
		WebServer server = new WebServer();
		WsClient client = new WsClient(server, new JsonParser());
		server.listener = new ClientHandler() { // api2.WebServer closes the session's bindings here
			@Override
			public void onConnected(WsClient session) {
			}

			@Override
			public void onDisconnected(WsClient session) {
				ended.add(session);
			}
		};

		client.onWebSocketClose(1001, "going away");
		client.onWebSocketError(new IOException("reset"));

		assertEquals(List.of(client, client), ended);
	}
}
