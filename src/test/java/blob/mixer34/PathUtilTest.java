package blob.mixer34;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The prefix filter of traversal.FilteredItemVisitor (prefix split at dots): a node under the prefix or on the way to it is kept, one off it is excluded. */
class PathUtilTest {

	@Test
	void prefixPartsMustFollowEachOther() {
		assertTrue(PathUtil.containsInOrder("ch.1.mix.2", "ch.1".split("\\.")));
		assertTrue(PathUtil.containsInOrder("ch.1", "ch.1.mix".split("\\."))); // an ancestor of the prefix
		assertFalse(PathUtil.containsInOrder("ch.2.mix.1", "ch.1".split("\\.")));
		assertFalse(PathUtil.containsInOrder("bus.2", "ch.1".split("\\.")));
	}

	@Test
	void laterPartAlsoEarlierInThePathStillMatches() {
		assertTrue(PathUtil.containsInOrder("ch.1.bus.1", "bus.1".split("\\.")));
	}
}
