package blob.body;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.http.HttpRequest;
import blob.http.Response;
import blob.http.WsRequest;
import blob.ws.Frame;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletResponse;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Reply bodies of the remote API as HttpRequest.writeResponse sends them: text and JSON go out as UTF-8 with a Content-Length in bytes and their content type. */
class BodyTest {

	@Test
	void bodyIsSentWithItsTypeAndByteLength() throws Exception {
		Response text = new WsRequest(null, new Frame()).response().text("Grün");
		assertEquals("200 text/plain;charset=utf-8 5 Grün", send(text));
		assertEquals("404 application/json 26 {\n\t\"errorMsg\":\"Kanal ü\"\n}", send(Response.notFound("Kanal ü")));
	}

	@Test
	void replyWithoutBodySendsStatusAndHeaders() throws Exception {
		Response empty = new WsRequest(null, new Frame()).reply().contentType("text/plain");
		empty.status = 204;
		assertEquals("204 text/plain 0 ", send(empty));
	}

	private static String send(Response reply) throws Exception {
		Map<String, Object> sent = new HashMap<>();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ServletOutputStream out = new ServletOutputStream() {
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) {}
			public void write(int b) { bytes.write(b); }
		};
		HttpRequest.writeResponse(reply, (HttpServletResponse) Proxy.newProxyInstance(BodyTest.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
			if (m.getName().equals("setStatus")) sent.put("status", a[0]);
			if (m.getName().equals("setHeader")) sent.put((String) a[0], a[1]);
			return m.getName().equals("getOutputStream") ? out : null;
		}));
		return sent.get("status") + " " + sent.get("Content-Type") + " " + sent.get("Content-Length") + " " + bytes.toString(StandardCharsets.UTF_8);
	}
}
