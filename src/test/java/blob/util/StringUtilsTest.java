package blob.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Paths of numbers split on a separator, as clremote.SceneController reads "a/b/c", and the numbered names of copied controllers. */
class StringUtilsTest {

	@Test
	void numberPathsSplitIntoSignedInts() {
		assertArrayEquals(new int[] {9, -1, 10}, StringUtils.splitInts("9/-1/10", '/'));
		assertThrows(NumberFormatException.class, () -> StringUtils.splitInts("1/x", '/'));
	}

	@Test
	void aCopiedControllerCountsItsNameOn() {
		assertEquals("Fader 10", StringUtils.incrementSuffix("Fader 9"));
		assertEquals("11", StringUtils.incrementSuffix("10"));
	}
}
