package blob.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import blob.format.IndexMapper;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Array helpers as their callers use them: a list drops an entry from its index map, a reply's HTTP header is found in a received chunk, and a new preset takes the lowest free number. */
class ArrayUtilsTest {

	@Test
	void aRemovedEntryLeavesTheOthersMappedInOrder() {
		IndexMapper map = new IndexMapper(); // as tree.SelectableList removes an item
		map.setChannels(new Holder<?>[] {Holder.of("A", 4), Holder.of("B", 7), Holder.of("C", 9)});
		map.removeAt(1);
		assertEquals("0 -1 1 9", map.toLocalIndex(4) + " " + map.toLocalIndex(7) + " " + map.toLocalIndex(9) + " " + map.toChannelIndex(1));
		map.removeAt(2);
		assertEquals("0 1", map.toLocalIndex(4) + " " + map.toLocalIndex(9));
	}

	@Test
	void theHeaderEndIsFoundOnlyWithinTheReceivedBytes() {
		byte[] end = {'\r', '\n', '\r', '\n'}; // as tt.DeviceClient.HeaderSplitter looks for it
		byte[] chunk = "HTTP/1.1 200 OK\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII);
		assertEquals(15, ArrayUtils.indexOfBytes(chunk, chunk.length, end));
		assertEquals(15, ArrayUtils.indexOfBytes(chunk, 19, end)); // the header ends with the chunk
		assertEquals(-1, ArrayUtils.indexOfBytes(chunk, 18, end)); // the rest is an older chunk's
	}

	@Test
	void theLowestFreeNumberIsTaken() {
		assertEquals(2, ArrayUtils.firstMissingValue(Set.of(0, 1, 3))); // as show.PresetCollection numbers a new preset
		assertEquals(0, ArrayUtils.firstMissingValue(Set.of(1, 2)));
		assertEquals(3, ArrayUtils.firstMissingValue(Set.of(0, 1, 2)));
	}
}
