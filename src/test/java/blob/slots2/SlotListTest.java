package blob.slots2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A user's mix access: the listed mixes and whether any are set, and its label: runs of neighbouring mixes as ranges, at most two shown, no mixes as FoH mode. */
class SlotListTest {

	@Test
	void mixesAreLabelledAsRuns() {
		@SuppressWarnings("unchecked")
		Holder<String>[] mixes = new Holder[] {Holder.of("A", 10), Holder.of("B", 11), Holder.of("C", 12), Holder.of("D", 13), Holder.of("E", 14), Holder.of("F", 15)};
		assertEquals("A-C, E", SlotList.describe(List.of(10, 11, 12, 14), mixes));
		assertEquals("A-B, D and more", SlotList.describe(List.of(10, 11, 13, 15), mixes));
		assertEquals("FoH Mode", SlotList.describe(List.of(), mixes));
		assertEquals("FoH Mode", SlotList.describe(List.of(99), mixes));
	}

	/** A user's mix access as slots2.Selection reads it: the listed mixes are in, no list is unset (never a valid selection), and the values go back as given. */
	@Test
	void accessListsAreSetOnlyWhenTheyNameMixes() {
		SlotList access = SlotList.fromValues(List.of(3, 5));
		assertEquals("false true false [3, 5]", access.hasUnset() + " " + access.containsValue(5) + " " + access.containsValue(4) + " " + access.toValues());
		assertEquals("true true", SlotList.fromValues(List.of()).hasUnset() + " " + SlotList.createDefault().hasUnset());
	}
}
