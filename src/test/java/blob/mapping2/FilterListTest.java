package blob.mapping2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The console's config address table: each block starts after the sizes of the blocks listed before it, as device4.CfgPathResolver numbers its /cfg/ paths. */
class FilterListTest {

	@Test
	void blocksStartAfterTheBlocksListedBeforeThem() {
		FilterList table = new FilterList(); // as node.NodeConfig lists it for id 0 and depth 8
		int[][] blocks = {{0, 1}, {6, 1}, {1, 9}, {2, 8}, {3, 4}, {4, 2}, {5, 1}};
		for (int[] block : blocks) {
			table.addFilter(new ChannelFilter(block[0], block[1]));
		}

		assertEquals(19, table.offsetOf(3));
		assertEquals(26, table.offsetOf(-1)); // the whole table
		assertEquals(-1, table.offsetOf(7));
	}
}
