package blob.control4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;
import org.junit.jupiter.api.Test;

/** The action editor's page path: editor3.ActionEditor writes group, slot and action (none for a new action), and pages.ActionEditorPage reads them back, going back on a path that is not one. */
class ComponentIdTest {

	@Test
	void actionPathsReadBackAsWritten() {
		ComponentId existing = new ComponentId(new ComponentId("Show 1", "softKey3", "Mute all").toPath());
		assertEquals("Show 1|softKey3|Mute all", existing.group + "|" + existing.name + "|" + existing.version);
		ComponentId fresh = new ComponentId(new ComponentId("Show 1", "softKey3", "").toPath());
		assertEquals("Show 1|softKey3|", fresh.group + "|" + fresh.name + "|" + fresh.version);

		assertThrows(DevsonException.class, () -> new ComponentId("Show 1/softKey3/Mute/all"));
		assertThrows(DevsonException.class, () -> new ComponentId(null));
	}
}
