package blob.openapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.handler.HandlerTypes;
import blob.http.Request;
import blob.http.Response;
import blob.routing26.RouteBuilder;
import blob.routing26.Router;
import blob.server2.Route;
import io.swagger.v3.oas.models.OpenAPI;
import org.junit.jupiter.api.Test;

/** The remote API's /openapi.json (api2.WebServer.openApi): a GET and a POST route on one path, as /app/idcas, are both documented. */
class OpenApiSharedPathTest {

	public static class Idca {
		public int index;
	}

	@Route(path = "Returns all IDCAs", type = Idca.class)
	static Response getIdcas(Request request) {
		return null;
	}

	@Route(path = "Creates a new IDCA", type = Idca.class)
	static Response createIdca(Request request, Idca body) {
		return null;
	}

	@Test
	void getAndPostOnOnePathAreBothDocumented() throws Exception {
		Router router = new Router(null);
		RouteBuilder get = router.getRoute();
		get.path = "/app/idcas";
		get.build((HandlerTypes.Handler0) OpenApiSharedPathTest::getIdcas);
		RouteBuilder post = router.postRoute();
		post.path = "/app/idcas";
		post.build((HandlerTypes.Handler1<Idca>) OpenApiSharedPathTest::createIdca);

		JsonObject spec = new JsonParser().parse(new OpenApiGenerator() {
			@Override
			protected void customize(OpenAPI info) {
			}
		}.generate(router));

		JsonObject idcas = spec.getPath("paths./app/idcas");
		assertEquals("Returns all IDCAs", idcas.getObject("get").getString("summary", null));
		assertEquals("Creates a new IDCA", idcas.getObject("post").getString("summary", null));
	}
}
