package blob.link4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.control3.NormalizedRange;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** Linked channel pairs (link4.SurroundLinker.link, gang.Gang): linking copies one side's value to the other, a change then follows across, and unlinking ends it. */
class BindingManagerTest {

	@Test
	void linkedPairFollowsUntilUnlinked() {
		BindingManager manager = new BindingManager();
		manager.options = new LinkOptions();
		Model<Integer> left = ModelCells.cell(3), right = ModelCells.cell(7);
		assertNull(manager.createBinding(left, left));
		assertNull(manager.createBinding(left, null));

		assertNotNull(manager.createBinding(left, right));
		assertEquals(7, left.getValue());
		assertNull(manager.createBinding(left, right));
		left.setValue(5, "ui");
		assertEquals(5, right.getValue());
		manager.onValueChanged(left, right);
		left.setValue(9, "ui");
		assertEquals(5, right.getValue());
		assertNotNull(manager.createBinding(left, right)); // unlinked, the pair links anew

		manager.options.dirty = true; // the left side leads: its value is copied
		Model<Integer> a = ModelCells.cell(1), b = ModelCells.cell(2);
		manager.createBinding(a, b);
		assertEquals(1, b.getValue());
		manager.onValueChanged(a, b);
		a.setValue(4, "ui");
		assertEquals(1, b.getValue());
	}

	@Test
	void aThirdGangedFaderJoinsTheAnchorWithItsOwnOffset() {
		BindingManager manager = new BindingManager();
		manager.options = new LinkOptions();
		manager.options.dirty = true; // as gang.Gang starts every link to its anchor
		manager.options.invert = manager.options.relative = manager.options.mirror = true;
		manager.options.mode = 1; // a relative gang: the levels keep their spread
		NormalizedRange scale = new NormalizedRange();
		scale.setRange(0, 100);
		Model<Float> anchor = fader(0.5f, scale), second = fader(0.3f, scale), third = fader(0.8f, scale);
		assertNotNull(manager.createBinding(anchor, second));
		assertNull(manager.createBinding(anchor, third)); // joins the anchor's chain

		anchor.setValue(0.6f, "ui");
		assertEquals(0.4f, second.getValue(), 1e-5);
		assertEquals(0.9f, third.getValue(), 1e-5);
		manager.onValueChanged(anchor, third); // the third channel leaves the gang
		anchor.setValue(0.5f, "ui");
		assertEquals(0.3f, second.getValue(), 1e-5);
		assertEquals(0.9f, third.getValue(), 1e-5);
	}

	private static Model<Float> fader(float start, NormalizedRange scale) {
		return ModelCells.cell(start, (method, args) -> method.equals("getInfo") ? scale : null);
	}
}
