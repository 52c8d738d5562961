package blob.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.control3.NormalizedRange;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Linked faders: moving one moves the others by as much on the scale, so their offset stays, until the link ends. */
class ValueChainTest {

	@Test
	void linkedFadersKeepTheirOffset() {
		NormalizedRange scale = new NormalizedRange();
		scale.setRange(0, 100);
		Model<Float> a = fader(0.5f, scale), b = fader(0.3f, scale);
		ValueChain<Float> chain = new ValueChain.FloatChain(a, List.of(b));
		chain.activate(false, false);

		a.setValue(0.6f, "ui");
		assertEquals(0.4f, b.getValue(), 1e-5);
		b.setValue(0.5f, "ui");
		assertEquals(0.7f, a.getValue(), 1e-5);
		a.setValue(0.1f, "ui");
		assertEquals(0f, b.getValue(), 1e-5);
		chain.deactivate();
		a.setValue(0.9f, "ui");
		assertEquals(0f, b.getValue(), 1e-5);
	}

	private static Model<Float> fader(float start, NormalizedRange scale) {
		return ModelCells.cell(start, (method, args) -> method.equals("getInfo") ? scale : null);
	}
}
