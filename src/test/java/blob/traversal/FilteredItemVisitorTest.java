package blob.traversal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer34.DataModelLeaf;
import blob.mixer34.Node2;
import blob.mixer34.DataModelNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The section walk of the channel presets (channel14.LinkSection walks "link"): a section that is one value is visited, not a crash. */
class FilteredItemVisitorTest {

	@Test
	void aLeafWhosePathIsThePrefixIsVisited() {
		DataModelNode strip = new DataModelNode();
		DataModelLeaf link = new DataModelLeaf();
		link.getProperties().key = "link";
		strip.addChild(link, false);
		FilteredItemVisitor<Node2> visitor = new FilteredItemVisitor<>();
		visitor.prefix = "link";
		List<String> visited = new ArrayList<>();
		visitor.traverse(strip, (node, path, depth) -> visited.add(path));
		assertEquals(List.of("link"), visited);
	}
}
