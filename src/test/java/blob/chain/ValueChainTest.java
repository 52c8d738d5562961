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

	@Test
	void aLinkWithoutAScaleTakesTheValueAsItIs() {
		NormalizedRange scale = new NormalizedRange();
		scale.setRange(0, 100);
		Model<Float> a = fader(0.5f, scale), plain = ModelCells.cell(0.3f);
		ValueChain<Float> chain = new ValueChain.FloatChain(a, List.of(plain));
		chain.activate(false, false);

		a.setValue(0.6f, "ui");
		assertEquals(0.6f, plain.getValue(), 1e-5);
	}

	@Test
	void oneWayLinksLeaveTheirSkippedSideAlone() {
		// as applink.ViewHost binds a selection it does not send: the topic side is skipped
		Model<Integer> selection = ModelCells.cell(1), topic = ModelCells.cell(1);
		ValueChain<Integer> notSent = new ValueChain<>(selection, topic);
		notSent.setDefaultSkip(true);
		notSent.setFirstSkip(false);
		notSent.activate(false, false);
		selection.setValue(4, "ui");
		assertEquals(1, topic.getValue());
		topic.setValue(6, "remote");
		assertEquals(6, selection.getValue());

		// and a loaded name it shows but never writes back: the first side is skipped
		Model<String> loader = ModelCells.cell("Kick"), shown = ModelCells.cell("");
		ValueChain<String> shownOnly = new ValueChain<>(loader, shown);
		shownOnly.setFirstSkip(true);
		shownOnly.activate(false, false);
		shown.setValue("Tom", "ui");
		assertEquals("Kick", loader.getValue());
	}

	private static Model<Float> fader(float start, NormalizedRange scale) {
		return ModelCells.cell(start, (method, args) -> method.equals("getInfo") ? scale : null);
	}
}
