package blob.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Paths of numbers split on a separator, as clremote.SceneController reads "a/b/c", the numbered names of copied controllers, the number leading a key, names fitted to fixed-width fields and the age of saved entries. */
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

	@Test
	void theNumberLeadingAKeyIsRead() {
		// routing13.ParamRouter and params2.ParamKey.segmentId read the index of a key this way
		assertEquals(12, StringUtils.parseLeadingInt("12a3"));
		assertEquals(3, StringUtils.parseLeadingInt("bus3"));
		assertEquals(Integer.MIN_VALUE, StringUtils.parseLeadingInt("main"));
	}

	@Test
	void aMarkerTimeIsReadInMilliseconds() {
		// devices2.CardSet reads its WLive marker times this way, with or without hundredths
		assertEquals(90000, StringUtils.parseDuration("1:30"));
		assertEquals(90500, StringUtils.parseDuration("1:30.50"));
	}

	@Test
	void namesArePaddedOrCutToTheirFieldWidth() {
		// arr.HeaderPacket's 8-byte name field and coloredit.ColorEditor's six hex digits
		assertEquals("Gain____", StringUtils.padTo("Gain", 8, '_', true));
		assertEquals("Compress", StringUtils.padTo("Compressor", 8, '_', true));
		assertEquals("00ff80", StringUtils.padTo("ff80", 6, '0', false));
	}

	@Test
	void ageOfASavedEntryIsToldInItsLargestUnit() {
		// settings4.UserSettingsPage and theme4.LibraryView show when an entry was saved
		long now = System.currentTimeMillis();
		assertEquals("2 hours ago", StringUtils.timeAgo(now - TimeUnit.MINUTES.toMillis(125)));
		assertEquals("1 minute ago", StringUtils.timeAgo(now - TimeUnit.SECONDS.toMillis(90)));
		assertEquals("just now", StringUtils.timeAgo(now));
	}
}
