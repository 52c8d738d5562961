package blob.openapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.console2.ModelStart;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.devson.annotation.FieldInfo;
import blob.handler.HandlerTypes;
import blob.http.Request;
import blob.http.Response;
import blob.routing26.RouteBuilder;
import blob.routing26.Router;
import blob.server2.Name;
import blob.server2.Route;
import io.swagger.v3.oas.models.OpenAPI;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The remote API's /openapi.json (api2.WebServer.openApi): each annotated route with its path parameters, body and reply types, and the schemas of those types. */
class OpenApiGeneratorTest {

	public static class Part {
		public boolean on;
	}

	public static class Rename {
		@FieldInfo(label = "ch")
		public int channel;
		public float gain;
		public List<String> names;
		public Map<String, Part> parts;
		public static int shared;
	}

	@Route(path = "Renames a channel", type = Part.class)
	static Response rename(Request request, @Name("id") int id, Rename body) {
		return null;
	}

	@Route(path = "Mutes")
	static Response mute(Request request) {
		return null;
	}

	static Response unlisted(Request request) {
		return null;
	}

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

	@Route(path = "Start offline mode", name = "Starts the offline mode for mixers of the given series and model.")
	static Response startOfflineMode(Request request, ModelStart body) {
		return null;
	}

	private static JsonObject generate(Router router) throws Exception {
		return new JsonParser().parse(new OpenApiGenerator() {
			@Override
			protected void customize(OpenAPI info) {
			}
		}.generate(router));
	}

	@Test
	void annotatedRoutesAndTheirTypesAreDocumented() throws Exception {
		Router router = new Router(null);
		RouteBuilder post = router.postRoute();
		post.path = "/channels/{\\d+: id}/name";
		post.build((HandlerTypes.Handler2<Integer, Rename>) OpenApiGeneratorTest::rename);
		RouteBuilder get = router.getRoute();
		get.path = "/mute";
		get.build((HandlerTypes.Handler0) OpenApiGeneratorTest::mute);
		RouteBuilder other = router.getRoute();
		other.path = "/unlisted";
		other.build((HandlerTypes.Handler0) OpenApiGeneratorTest::unlisted);

		JsonObject spec = generate(router);

		JsonObject paths = spec.getObject("paths");
		assertNull(paths.getObject("/unlisted"));
		assertEquals("#/components/responses/noResponse", paths.getPath("/mute.get.responses.204").getString("$ref", null));
		JsonObject rename = paths.getPath("/channels/{id}/name.post");
		assertEquals("id", rename.getObjectArray("parameters", null)[0].getString("name", null));
		String prefix = "#/components/schemas/blob-openapi-OpenApiGeneratorTest$";
		assertEquals(prefix + "Rename", rename.getPath("requestBody.content.application/json.schema").getString("$ref", null));
		assertEquals(prefix + "Part", rename.getPath("responses.200.content.application/json.schema").getString("$ref", null));

		JsonObject fields = spec.getPath("components.schemas.blob-openapi-OpenApiGeneratorTest$Rename.properties");
		assertEquals("integer", fields.getObject("ch").getString("type", null));
		assertEquals("number", fields.getObject("gain").getString("type", null));
		assertEquals("array", fields.getObject("names").getString("type", null));
		assertEquals(prefix + "Part", fields.getPath("parts.additionalProperties").getString("$ref", null));
		assertNull(fields.getObject("shared"));
		assertEquals("boolean", spec.getPath("components.schemas.blob-openapi-OpenApiGeneratorTest$Part.properties.on").getString("type", null));
	}

	/** A GET and a POST route on one path, as /app/idcas, are both documented. */
	@Test
	void getAndPostOnOnePathAreBothDocumented() throws Exception {
		Router router = new Router(null);
		RouteBuilder get = router.getRoute();
		get.path = "/app/idcas";
		get.build((HandlerTypes.Handler0) OpenApiGeneratorTest::getIdcas);
		RouteBuilder post = router.postRoute();
		post.path = "/app/idcas";
		post.build((HandlerTypes.Handler1<Idca>) OpenApiGeneratorTest::createIdca);

		JsonObject idcas = generate(router).getPath("paths./app/idcas");
		assertEquals("Returns all IDCAs", idcas.getObject("get").getString("summary", null));
		assertEquals("Creates a new IDCA", idcas.getObject("post").getString("summary", null));
	}

	/** The body of api2.ClientEndpoints.startOfflineMode: each field's description, its own and its base class's, stands in the spec. */
	@Test
	void fieldDescriptionsAreDocumented() throws Exception {
		Router router = new Router(null);
		RouteBuilder post = router.postRoute();
		post.path = "/app/mixers/offline";
		post.build((HandlerTypes.Handler1<ModelStart>) OpenApiGeneratorTest::startOfflineMode);

		JsonObject fields = generate(router).getPath("components.schemas.blob-console2-ModelStart.properties");
		assertEquals("Model which should be started", fields.getObject("modelId").getString("description", null));
		assertEquals("Mixer series ID which should be started", fields.getObject("consoleId").getString("description", null));
		assertNull(fields.getObject("model").getString("description", null));
	}
}
