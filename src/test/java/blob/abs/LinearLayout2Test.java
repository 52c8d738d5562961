package blob.abs;

import static blob.abs.Panels.placed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A weighted split: panels share the length left after the gaps by their weights, and a panel held to a fixed size takes it out of the share of the others. */
class LinearLayout2Test {

	@Test
	void panelsShareTheLengthByWeightAroundAFixedColumn() {
		LinearLayout2 row = new LinearLayout2(1); // as signal.SignalSelector: outputs, a fixed toggle column, sources
		row.gap = 16;
		HorizontalLayout outputs = new HorizontalLayout(1, 0), toggles = new HorizontalLayout(1, 0), sources = new HorizontalLayout(1, 0);
		row.addWeightedChild(outputs, 1);
		row.addConstrainedChild(toggles, 0.2f, 60, 60);
		row.addWeightedChild(sources, 1);
		row.build().layout(0, 0, 400, 100);
		assertEquals("0,0 154x100 | 170,0 60x100 | 246,0 154x100", placed(outputs) + " | " + placed(toggles) + " | " + placed(sources));

		LinearLayout2 lists = new LinearLayout2(2); // as the card recorder's setup screen stacks its lists
		lists.gap = 10;
		HorizontalLayout top = new HorizontalLayout(1, 0), bottom = new HorizontalLayout(1, 0);
		lists.addWeightedChild(top, 1);
		lists.addWeightedChild(bottom, 3);
		lists.build().layout(0, 0, 50, 410);
		assertEquals("0,0 50x100 | 0,110 50x300", placed(top) + " | " + placed(bottom));
	}
}
