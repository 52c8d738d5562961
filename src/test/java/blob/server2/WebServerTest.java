package blob.server2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.handler.HandlerTypes;
import blob.http.Request;
import blob.http.Response;
import blob.routing26.RouteBuilder;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The remote API over HTTP (api2.WebServer.start): a request reaches its route's handler through Jetty, the handler can name the server's origin, and an unknown path is answered 404. */
class WebServerTest {

	private static WebServer server;

	static Response channelName(Request request, @Name("id") int id) {
		return request.response().text("Ch " + id + " at " + server.originOf(request));
	}

	@Test
	void requestReachesItsRouteOverHttp() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, local)) {
			port = free.getLocalPort();
		}
		server = new WebServer();
		RouteBuilder route = server.dispatcher.getRoute();
		route.path = "/channels/{\\d+: id}/name";
		route.build((HandlerTypes.Handler1<Integer>) WebServerTest::channelName);
		server.start(new InetSocketAddress(local, port));
		try {
			String base = "http://" + local.getHostAddress() + ":" + port;
			HttpURLConnection name = (HttpURLConnection) new URL(base + "/channels/7/name").openConnection();
			assertEquals(200, name.getResponseCode());
			try (InputStream body = name.getInputStream()) {
				assertEquals("Ch 7 at " + base + "/", new String(body.readAllBytes(), StandardCharsets.UTF_8));
			}
			HttpURLConnection missing = (HttpURLConnection) new URL(base + "/channels/x/name").openConnection();
			assertEquals(404, missing.getResponseCode());
		} finally {
			server.stop();
		}
	}
}
