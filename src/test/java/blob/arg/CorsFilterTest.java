package blob.arg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.handler.HandlerTypes;
import blob.routing26.Router;
import blob.routing26.RouteBuilder;
import blob.server2.BadRequestException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/** The remote API's CORS middleware: a browser's preflight, a missing path and a refused request all come back with the CORS headers. */
class CorsFilterTest {

	@Test
	void everyReplyCarriesTheCorsHeaders() {
		Router router = new Router(null);
		router.addOptionsRoute(); // as api2.WebServer sets it up
		RouteBuilder bad = router.postRoute();
		bad.path = "/scene";
		bad.build((HandlerTypes.Handler0) r -> { throw new BadRequestException("no scene"); });

		assertEquals("200 * 86400 0", serve(router, "OPTIONS", "/channels/3/name"));
		assertEquals("404 * 86400", serve(router, "GET", "/nothing").substring(0, 11));
		assertEquals("400 * 86400", serve(router, "POST", "/scene").substring(0, 11));
	}

	/** A page of another origin that sends credentials: browsers take no "*" there, so its own origin and the headers its preflight asks for come back. */
	@Test
	void aCredentialedRequestGetsItsOwnOriginAndHeadersBack() {
		Router router = new Router(null);
		router.addOptionsRoute();
		Map<String, String> sent = send(router, "OPTIONS", "/app/idcas", Map.of("Origin", "http://panel.local:3000", "Access-Control-Request-Headers", "content-type"));
		assertEquals("http://panel.local:3000 content-type true",
				sent.get("Access-Control-Allow-Origin") + " " + sent.get("Access-Control-Allow-Headers") + " " + sent.get("Access-Control-Allow-Credentials"));
	}

	private static String serve(Router router, String method, String uri) {
		Map<String, String> sent = send(router, method, uri, Map.of());
		return sent.get("status") + " " + sent.get("Access-Control-Allow-Origin") + " " + sent.get("Access-Control-Max-Age") + " " + sent.get("Content-Length");
	}

	/** The status and headers sent for a request with those headers. */
	private static Map<String, String> send(Router router, String method, String uri, Map<String, String> asked) {
		Map<String, String> sent = new TreeMap<>();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(CorsFilterTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
				(p, m, a) -> m.getName().equals("getMethod") ? method : m.getName().equals("getRequestURI") ? uri : m.getName().equals("getHeader") ? asked.get(a[0]) : null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(CorsFilterTest.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
			if (m.getName().equals("setStatus")) sent.put("status", a[0].toString());
			if (m.getName().equals("setHeader")) sent.put((String) a[0], (String) a[1]);
			return null;
		});
		router.serve(request, response);
		return sent;
	}
}
