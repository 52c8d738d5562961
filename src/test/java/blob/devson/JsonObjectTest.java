package blob.devson;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Objects with the same keys and values are equal, and so count once in a hash set. */
class JsonObjectTest {

	@Test
	void equalObjectsCountOnceInAHashSet() {
		JsonObject a = new JsonObject().putInt("id", 3).putString("name", "Vox");
		JsonObject b = new JsonObject().putInt("id", 3).putString("name", "Vox");
		assertEquals(1, new HashSet<>(List.of(a, b)).size());
	}
}
