package blob.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.registry2.ControlEntry;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The control picker's groups (registry2.EntryList.sortedByName): entries go under their category, each category once, in the order first met, keeping the entries' order. */
class GroupedBucketTest {

	@Test
	void entriesGoUnderTheirCategoryInOrder() {
		List<ControlEntry> entries = List.of(
				new ControlEntry("Mute", "Channel", "mute"),
				new ControlEntry("Tap", "Effects", "tap"),
				new ControlEntry("Solo", "Channel", "solo"),
				new ControlEntry("Bypass", "Effects", "bypass"),
				new ControlEntry("Scene", "Show", "scene"));

		List<GroupedBucket<ControlEntry>> groups = GroupedBucket.groupBy(entries);
		assertEquals(List.of("Channel", "Effects", "Show"), groups.stream().map(g -> g.key).toList());
		assertEquals(List.of("mute", "solo"), groups.get(0).items.stream().map(e -> e.key).toList());
		assertEquals(List.of("tap", "bypass"), groups.get(1).items.stream().map(e -> e.key).toList());
	}
}
