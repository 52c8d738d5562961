package blob.routing26;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.http.Request;
import blob.http.Response;
import blob.http.WsRequest;
import blob.devson.DevsonException;
import blob.errors.ApiException;
import blob.server2.Name;
import blob.ws.Frame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The remote API's routes: a path matches its route, and each {regex: name} part reaches the handler as its argument; a handler's error is answered with the status of its kind. */
class RouterTest {

	private static final List<Object> ids = new ArrayList<>();

	static Response channelName(Request request, @Name("id") int id) {
		ids.add(id);
		return request.response().text("ok");
	}

	private static WsRequest request(String method, String path) {
		Frame frame = new Frame();
		frame.method = method;
		frame.path = path;
		return new WsRequest(null, frame);
	}

	@Test
	void pathParameterIsMatchedAndHandedToTheHandler() {
		Router router = new Router(null);
		RouteBuilder builder = router.getRoute();
		builder.path = "/channels/{\\d+: id}/name";
		builder.build(RouterTest::channelName);
		Route route = router.routes.get(0);

		assertFalse(route.matchesRequest(request("POST", "/channels/12/name")));
		assertFalse(route.matchesRequest(request("GET", "/channels/x/name")));
		WsRequest get = request("get", "/channels/12/name");
		assertTrue(route.matchesRequest(get));
		route.handle(get);
		assertEquals(List.of(12), ids);
	}

	@Test
	void pathWithABrokenPercentEscapeDoesNotMatch() {
		Router router = new Router(null);
		RouteBuilder builder = router.getRoute();
		builder.path = "/channels/{\\d+: id}/name";
		builder.build(RouterTest::channelName);

		assertFalse(router.routes.get(0).matchesRequest(request("get", "/channels/100%/name")));
	}

	@Test
	void handlerErrorsAreAnsweredWithTheirStatus() {
		Router router = new Router(null);

		// handler.ParamBinder wraps a body that cannot be decoded
		assertEquals(400, router.mapError(new RuntimeException("Could not decode payload", new DevsonException("bad json"))).handle(request("POST", "/channels/1")).status);
		// a mistake that a route checks (api2.ClientEndpoints)
		assertEquals(400, router.mapError(new ApiException("App state is not idle, please disconnect first")).handle(request("POST", "/app/mixers/offline")).status);
		assertEquals(500, router.mapError(new IllegalStateException("boom")).handle(request("GET", "/channels/1")).status);
	}
}
