package blob.traversal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter2.DataAdapter;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleCategory;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An effect slot's parameters as the rack's menu numbers them (findFirst's walk) and looks them up again (findAt). */
class TreeWalkerTest {

	/** A node that holds a model of its own besides its children. */
	private static final class BoundNode extends DataModelNode {
		BoundNode(String tag, Model<?> model) {
			super(tag);
			bindModel(model);
		}
	}

	@Test
	void findAtGivesTheModelTheWalkNumberedWithThatIndex() {
		Module<ModuleBank> slot = new Module<ModuleBank>(null) {
			@Override public void reset() {}
			@Override public String getModuleName() { return "slot"; }
			@Override public ModuleCategory getCategory() { return null; }
		};
		Model<Float> time = DataAdapter.of(0.5f), feedback = DataAdapter.of(0.2f), mix = DataAdapter.of(1f);
		BoundNode delay = new BoundNode("delay", time);
		delay.setParam("fb", feedback);
		slot.addChild(delay, false);
		slot.setParam("mix", mix);

		List<Model<?>> walked = new ArrayList<>();
		TreeWalker.findFirst(slot, (node, index) -> walked.add(index, node.getDefaultBinding()));
		assertEquals(List.of(feedback, time, mix), walked);
		for (int i = 0; i < walked.size(); i++) assertSame(walked.get(i), TreeWalker.findAt(slot, i));
	}
}
