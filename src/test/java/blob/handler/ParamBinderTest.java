package blob.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.JsonParser;
import blob.devson.annotation.FieldInfo;
import blob.http.Request;
import blob.http.Response;
import blob.http.WsRequest;
import blob.reflect.LambdaResolver;
import blob.server2.BadRequestException;
import blob.server2.Name;
import blob.ws.Frame;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A remote API handler gets its JSON body and its route parameter in their own places, and its refusal reaches the error mapper with its own type. */
class ParamBinderTest {

	public static class Rename {
		@FieldInfo
		public String name;
	}

	private static final List<String> got = new ArrayList<>();

	static Response rename(Request request, Rename body, @Name("id") int id) {
		if (body.name.isEmpty()) throw new BadRequestException("Empty name");
		got.add(id + " " + body.name);
		return request.response();
	}

	private static WsRequest request(String json) throws Exception {
		Frame frame = new Frame();
		frame.path = "/channels/12/name";
		frame.body = new JsonParser().parse(json);
		WsRequest request = new WsRequest(null, frame);
		request.setHeader("id", "12"); // as routing26.Route.matchesRequest stores the path's {id}
		return request;
	}

	@Test
	void bodyAndRouteParameterReachTheHandlerAndItsRefusalKeepsItsType() throws Exception {
		ParamBinder binder = new ParamBinder(LambdaResolver.resolve((HandlerTypes.Handler2<Rename, Integer>) ParamBinderTest::rename));
		binder.bind(); // as routing26.RouteBuilder.build does

		assertEquals(200, binder.handle(request("{\"name\":\"Kick\"}")).status);
		assertEquals(List.of("12 Kick"), got);
		WsRequest empty = request("{\"name\":\"\"}");
		assertEquals("Empty name", assertThrows(BadRequestException.class, () -> binder.handle(empty)).getMessage());
	}
}
