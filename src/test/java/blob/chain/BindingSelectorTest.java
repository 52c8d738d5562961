package blob.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.control3.NormalizedRange;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A batch edit (editor.BatchEdit's items): the tracks whose link flag is on share the edited value, the first linked track leading (faders keep their offset); turning a flag off lets that track go. */
class BindingSelectorTest {

	private record Item<T>(Model<T> source, Model<Boolean> enabledFlag) implements BindingSelector.ChainSource<T> {
	}

	@Test
	void linkedTracksShareTheEditedValue() {
		Item<Integer> a = new Item<>(ModelCells.cell(1), ModelCells.cell(false));
		Item<Integer> b = new Item<>(ModelCells.cell(2), ModelCells.cell(false));
		Item<Integer> c = new Item<>(ModelCells.cell(3), ModelCells.cell(false));
		new BindingSelector<>(List.of(a, b, c));

		a.enabledFlag().setValue(true, "ui");
		b.enabledFlag().setValue(true, "ui");
		assertEquals(2, b.source().getValue()); // linking writes nothing by itself
		a.source().setValue(5, "ui");
		assertEquals(List.of(5, 5, 3), values(a, b, c));

		c.enabledFlag().setValue(true, "ui");
		b.source().setValue(7, "ui");
		assertEquals(List.of(7, 7, 7), values(a, b, c));

		b.enabledFlag().setValue(false, "ui");
		a.source().setValue(9, "ui");
		assertEquals(List.of(9, 7, 9), values(a, b, c));
	}

	@Test
	void linkedFadersMoveTogetherKeepingTheirOffset() {
		NormalizedRange scale = new NormalizedRange();
		scale.setRange(0, 100);
		Item<Float> a = new Item<>(ModelCells.cell(0.5f, (method, args) -> method.equals("getInfo") ? scale : null), ModelCells.cell(true));
		Item<Float> b = new Item<>(ModelCells.cell(0.3f, (method, args) -> method.equals("getInfo") ? scale : null), ModelCells.cell(false));
		new BindingSelector<>(List.of(a, b));

		b.enabledFlag().setValue(true, "ui");
		a.source().setValue(0.6f, "ui");
		assertEquals(0.4f, b.source().getValue(), 1e-5);
	}

	private static List<Integer> values(Item<Integer> a, Item<Integer> b, Item<Integer> c) {
		return List.of(a.source().getValue(), b.source().getValue(), c.source().getValue());
	}
}
