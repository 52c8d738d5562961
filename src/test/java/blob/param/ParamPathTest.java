package blob.param;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A received parameter path (param.PacketHandler) is taken only when each list it carries has one entry a level; lists it leaves out do not count. */
class ParamPathTest {

	@Test
	void pathMatchesOnlyWhenEveryGivenListHasTheDepth() {
		ParamPath path = new ParamPath("ch/eq/band");
		path.names = new String[] {"ch", "eq", "band"};
		assertTrue(path.matchesLength(3));
		path.counts = new int[] {1, 1};
		assertFalse(path.matchesLength(3));
		path.counts = new int[] {1, 1, 4};
		path.indexes = new int[] {0, 2};
		assertFalse(path.matchesLength(3));
	}
}
