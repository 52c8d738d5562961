package blob.routing9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The routing pickers' block names and channel names, as AuxSlots and ExtendedSlots build them: aux inputs end in USB L/R, aux outputs past 6 are the monitor pair. */
class SlotItemTest {

	private static String names(SlotItem item) {
		StringBuilder b = new StringBuilder(item.label);
		for (int j = 0; j < item.span; j++) b.append('|').append(item.labelFor(j));
		return b.toString();
	}

	@Test
	void blocksNameTheirChannels() {
		assertEquals("Local 1-4|Local 1|Local 2|Local 3|Local 4|Aux 5|Aux 6|USB L|USB R", names(new SlotItem.AuxItem("Local", 4)));
		assertEquals("AuxOut 1-4|AuxOut 1|AuxOut 2|AuxOut 3|AuxOut 4", names(new SlotItem.AuxOutItem(0, 4)));
		assertEquals("AuxOut 5-6/Mon|AuxOut 5|AuxOut 6|Mon L|Mon R", names(new SlotItem.AuxOutItem(1, 4)));
		assertEquals("AuxOut 5-6|AuxOut 5|AuxOut 6", names(new SlotItem.AuxOutItem(2, 2))); // ends at 6: no monitor
		assertEquals("Mon|Mon L|Mon R", names(new SlotItem.AuxOutItem(3, 2))); // starts at 7: the monitor pair only
	}
}
