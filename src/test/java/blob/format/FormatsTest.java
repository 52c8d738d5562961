package blob.format;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The readouts the user sees: frequencies, times, counts and sizes, with the precision each range picks. */
class FormatsTest {

	@Test
	void eachRangeShowsItsOwnPrecisionAndUnit() {
		assertEquals("31.5 Hz|250 Hz|12.5 kHz", Formats.formatFrequency(31.5f) + "|" + Formats.formatFrequency(250f) + "|" + Formats.formatFrequency(12500f));
		// the methods' own worked examples
		assertEquals("500 μs|1.50 s", Formats.formatElapsed(0.5f) + "|" + Formats.formatElapsed(1500f));
		assertEquals("01h 02m 03s 45", Formats.formatDurationMillis(3723456));
		assertEquals("2.5|1k23|12k3|1k", Formats.formatCount(2.5f) + "|" + Formats.formatCount(1234) + "|" + Formats.formatCount(12345)
				+ "|" + Formats.formatCount(1000));
		assertEquals("1.50 KB|0B", Formats.formatFileSize(1536) + "|" + Formats.formatFileSize(0));
	}

	@Test
	void numberedPathsRangesAndClocks() {
		assertEquals("scene/007|scene/042|scene/123", "scene/" + Formats.threeDigits(7) + "|scene/" + Formats.threeDigits(42)
				+ "|scene/" + Formats.threeDigits(123)); // as shows.SceneBank names its scenes
		assertEquals("AES50 9-16", "AES50 " + Formats.pageRange(2, 0, 8)); // as routing27.Aes50ChannelGroup labels its second block
		assertEquals("02:05|01:02:05", Formats.minutesSeconds(125) + "|" + Formats.hoursMinutesSeconds(3725));
	}
}
