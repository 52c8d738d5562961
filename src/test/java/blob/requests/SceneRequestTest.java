package blob.requests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.binding.Binding;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The router's "rc" action receives the scene index and name read from the request's JSON. */
class SceneRequestTest {

	@Test
	void renameRequestCarriesSceneIdAndName() throws Exception {
		List<SceneRequest> received = new ArrayList<>();
		new Binding<>("rc", (request, unused) -> received.add(request), SceneRequest.class)
				.load("{\"sceneId\":5,\"sceneName\":\"Intro\"}");
		assertEquals(5, received.get(0).sceneId);
		assertEquals("Intro", received.get(0).sceneName);
	}
}
