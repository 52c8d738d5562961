package blob.mixer14;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** A position counted across the layout's channel types maps to a channel index and back, as presenters.AudioSettingsPresenter follows a selection. */
class ChannelMapTest {

	@Test
	void positionsRunAcrossTheTypesInListOrder() {
		Channel inputs = new Channel("in", "Input", 0);
		inputs.start = 10;
		inputs.length = 4;
		Channel auxes = new Channel("aux", "Aux", 1);
		auxes.start = 20;
		auxes.length = 2;
		ChannelMap map = new ChannelMap(List.of(inputs, auxes));

		assertEquals(21, map.mapIndex(5)); // the method's own example
		assertEquals(5, map.unmapIndex(21));
		assertEquals(4, map.unmapIndex(20)); // the first aux
		assertEquals(-1, map.mapIndex(6));
		assertEquals(0, map.unmapIndex(14));
	}
}
