package blob.mixer34;

import static org.junit.jupiter.api.Assertions.assertNull;

import blob.adapter2.DataAdapter;
import org.junit.jupiter.api.Test;

/** Children of a node of the parameter tree (track.Track's host): one replaced by nothing is gone. */
class DataModelNodeTest {

	@Test
	void parameterReplacedByNothingIsRemoved() {
		DataModelNode mix = new DataModelNode("mix");
		mix.setParam("lvl", DataAdapter.of(0.5f));
		mix.setParam("on", true);
		mix.replaceChild(mix.getChild("lvl"), null);
		assertNull(mix.getChild("lvl"));
	}
}
