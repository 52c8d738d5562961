package blob.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.handler.HandlerTypes;
import blob.http.Request;
import blob.http.Response;
import blob.routing26.RouteBuilder;
import blob.server2.WebServer;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The remote API's answer for a console path it does not give out (api2.MixerEndpoints.requireExposed): HTTP 404 with the message in the JSON error body. */
class NotFoundExceptionTest {

	static Response unexposed(Request request) {
		throw new NotFoundException("Path not exposed"); // MixerEndpoints.requireExposed's message
	}

	@Test
	void unexposedPathIsAnswered404WithItsMessage() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, local)) {
			port = free.getLocalPort();
		}
		WebServer server = new WebServer();
		RouteBuilder route = server.dispatcher.getRoute();
		route.path = "/console/data";
		route.build((HandlerTypes.Handler0) NotFoundExceptionTest::unexposed);
		server.start(new InetSocketAddress(local, port));
		try {
			URL url = new URL("http://" + local.getHostAddress() + ":" + port + "/console/data");
			HttpURLConnection get = (HttpURLConnection) url.openConnection();
			assertEquals(404, get.getResponseCode());
			try (InputStream body = get.getErrorStream()) {
				JsonObject error = new JsonParser().parse(new String(body.readAllBytes(), StandardCharsets.UTF_8));
				assertEquals("Path not exposed", error.getString("errorMsg", null));
			}
		} finally {
			server.stop();
		}
	}
}
