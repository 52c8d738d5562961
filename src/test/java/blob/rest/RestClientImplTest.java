package blob.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.util.Retrier;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

	/** api3.BackendApi's downloads: the file is written whole with its progress in whole percents; a refusal comes back as code and body. */
	@Test
	void downloadWritesTheFileAndReportsItsProgress(@TempDir Path dir) throws Exception {
		byte[] data = new byte[300000]; // about three reads of 1024 bytes a percent
		new Random(3).nextBytes(data);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/presets/download/7");
			byte[] reply = found ? data : "{\"error\":\"No such preset\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			List<Integer> percents = new ArrayList<>();
			File target = dir.resolve("preset.bin").toFile();
			HttpResponse done = new RestClientImpl().download(base + "/presets/download/7", target, (total, loaded, percent) -> percents.add((int) percent));
			assertEquals(200, done.code);
			assertArrayEquals(data, Files.readAllBytes(target.toPath()));
			assertEquals(100, percents.get(percents.size() - 1));
			for (int i = 1; i < percents.size(); i++) {
				assertTrue(percents.get(i) > percents.get(i - 1), "only changes of the whole percent are told");
			}

			HttpResponse refused = new RestClientImpl().download(base + "/presets/download/8", dir.resolve("none.bin").toFile(), (total, loaded, percent) -> percents.add(-1));
			assertEquals("404 {\"error\":\"No such preset\"}", refused.code + " " + refused.body);
			assertFalse(dir.resolve("none.bin").toFile().exists());
		} finally {
			server.stop(0);
		}
	}

	/** api3.BackendApi's stash and telemetry uploads: the stream goes out as one multipart file part, cut at the given length when there is one. */
	@Test
	void uploadSendsTheStreamAsOneFilePart() throws Exception {
		List<String> received = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] reply = "{\"id\":\"s1\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			byte[] data = new byte[1300]; // more than one 512-byte copy
			for (int i = 0; i < data.length; i++) data[i] = (byte) ('a' + i % 26);
			String content = new String(data, StandardCharsets.ISO_8859_1);
			String head = "POST multipart/form-data; boundary====AcmeClient===\n--===AcmeClient===\r\n"
					+ "Content-Disposition: form-data; name=\"upfile\"; filename=\"file\"\r\nContent-Type: application/octet-stream\r\n"
					+ "Content-Transfer-Encoding: binary\r\n\r\n";
			String tail = "\r\n--===AcmeClient===--\r\n";

			RestClientImpl client = new RestClientImpl();
			HttpResponse stashed = client.upload(base + "/settings/stash", new ByteArrayInputStream(data));
			assertEquals("200 {\"id\":\"s1\"}", stashed.code + " " + stashed.body);
			client.uploadWithLength(base + "/telemetry/session", new ByteArrayInputStream(data), 700);
			assertEquals(List.of(head + content + tail, head + content.substring(0, 700) + tail), received);
		} finally {
			server.stop(0);
		}
	}
}
