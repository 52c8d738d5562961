package blob.body2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.auth3.Credentials;
import blob.devson.JsonObject;
import blob.http.HttpRequest;
import blob.http.WsRequest;
import blob.ws.Frame;
import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A remote API request's JSON body becomes the handler's argument object, over HTTP and over the websocket. */
class BodyReaderTest {

	@Test
	void loginBodyIsBoundOverHttpAndWebsocket() {
		ByteArrayInputStream json = new ByteArrayInputStream("{\"user\":\"anna\",\"password\":\"s3cret\"}".getBytes());
		ServletInputStream body = new ServletInputStream() {
			public int read() { return json.read(); }
			public boolean isFinished() { return json.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener l) {}
		};
		HttpServletRequest http = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class},
				(p, m, a) -> m.getName().equals("getInputStream") ? body : m.getName().equals("getRequestURI") ? "/login" : "POST");
		Credentials viaHttp = (Credentials) new HttpRequest(http).getAttribute(Credentials.class);
		assertEquals("anna s3cret", viaHttp.user + " " + viaHttp.password);

		Frame frame = new Frame();
		frame.path = "/login";
		frame.body = new JsonObject().putString("user", "ben").putString("password", "x");
		Credentials viaWs = (Credentials) new WsRequest(null, frame).getAttribute(Credentials.class);
		assertEquals("ben x", viaWs.user + " " + viaWs.password);
		RuntimeException noCtor = assertThrows(RuntimeException.class, () -> new WsRequest(null, frame).getAttribute(Integer.class));
		assertEquals("At path: /login", noCtor.getMessage());
	}
}
