package blob.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.util.Retrier;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The HTTP client under api3.ApiClient: the client's headers and JSON go out, an error reply comes back as code and body, and a 502 is raised. */
class RestClientImplTest {

	@Test
	void repliesComeBackAsCodeAndBody() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String reply = path.equals("/login") ? "{\"error\":\n\"Wrong password\"}"
					: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " " + exchange.getRequestHeaders().getFirst("Authorization")
					+ " " + exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/login") ? 403 : path.equals("/gateway") ? 502 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			RestClientImpl client = new RestClientImpl();
			client.addHeader("Authorization", "Bearer t1");
			HttpResponse echo = client.postJson(base + "/echo", "{\"a\":1}");
			assertEquals("200 {\"a\":1} Bearer t1 application/json", echo.code + " " + echo.body);
			HttpResponse refused = client.get(base + "/login");
			assertEquals("403 {\"error\":\"Wrong password\"}", refused.code + " " + refused.body);
			assertThrows(IOException.class, () -> client.get(base + "/gateway"));
		} finally {
			server.stop(0);
		}
	}

	/** The host lookup in execute is retried while the host is unknown, 10 times after the first try, then the failure is thrown. */
	@Test
	void hostLookupIsRetriedWhileTheHostIsUnknown() throws Exception {
		Retrier retrier = new Retrier(10, 0); // execute waits 500 ms between tries
		retrier.retryOn = UnknownHostException.class;
		int[] tries = {0};
		assertEquals("found", retrier.runWithRetry(() -> {
			if (++tries[0] < 3) throw new UnknownHostException("api");
			return "found";
		}));
		assertThrows(UnknownHostException.class, () -> retrier.runWithRetry(() -> {
			tries[0]++;
			throw new UnknownHostException("api");
		}));
		assertEquals(3 + 11, tries[0]);
	}
}
