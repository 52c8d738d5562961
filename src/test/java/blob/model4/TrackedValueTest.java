package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.chain.ValueChain;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An effect-rack parameter linked to its parallel slots (channel3.EffectRack): a change made through it moves the parallel slots while it is shown; the console's own reports do not. */
class TrackedValueTest {

	@Test
	void onlyChangesMadeThroughItSpreadWhileShown() {
		Model<Integer> primary = ModelCells.cell(0), parallel = ModelCells.cell(0);
		ValueChain<Integer> chain = new ValueChain<>(primary, List.of(parallel));
		chain.skipNull = true; // as EffectRack builds it
		TrackedValue<Integer> slot = new TrackedValue<>(primary, chain);
		List<String> seen = new ArrayList<>();
		DataListener<Integer> view = (value, origin) -> seen.add(value + " " + origin);
		slot.addListener(view);

		slot.setValue(5, "ui");
		assertEquals(5, parallel.getValue());
		primary.setValue(7, "console");
		assertEquals(5, parallel.getValue());
		assertEquals(List.of("5 ui", "7 console"), seen);

		slot.removeListener(view);
		slot.setValue(9, "ui");
		assertEquals(9, primary.getValue());
		assertEquals(5, parallel.getValue());
	}
}
