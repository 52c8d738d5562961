package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A route being edited (routing17.RoutePair): its staged value follows the console until it is frozen, and it is a change to send only while it differs. */
class CachedValueBindingTest {

	@Test
	void theStagedValueFollowsTheSourceUntilFrozen() {
		Model<Integer> channel = ModelCells.cell(3);
		CachedValueBinding<Integer> staged = new CachedValueBinding<>(channel);
		List<Object> heard = new ArrayList<>();
		staged.addListener((value, origin) -> heard.add(value));
		channel.setValue(5, "desk");
		staged.setValue(7, "ui");
		assertEquals("5 7 true", channel.getValue() + " " + staged.getValue() + " " + staged.isOutOfSync());
		staged.syncFromSource(); // RoutePair.connect
		assertEquals("5 false", staged.getValue() + " " + staged.isOutOfSync());
		staged.frozen = true; // RoutePair.markRouted
		channel.setValue(9, "desk");
		assertEquals(5, staged.getValue());
		assertEquals(List.of(5, 7, 5), heard);
	}
}
