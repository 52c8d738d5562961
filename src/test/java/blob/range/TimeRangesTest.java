package blob.range;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Time knobs as CompressorParams builds them: a delay stored in samples at 48 per ms, gate and compressor times stored as log indexes. */
class TimeRangesTest {

	@Test
	void delayIsStoredInSamples() {
		DelayRange delay = new DelayRange(); // createDelayTime, 85 ms full scale
		assertEquals(4080f, delay.fractionToValue(1f));
		assertEquals("42.5 ms", delay.formatValue(delay.valueToFraction(2040f)));
	}

	@Test
	void holdAndReleaseAreReadFromTheirLogIndex() {
		LogScaleRange hold = new LogScaleRange(10f, 5000f, "Hold"); // createGateHold
		assertEquals("250 ms", hold.formatValue(hold.valueToFraction(LogScaleRange.logIndex(250))));
		assertEquals(LogScaleRange.logIndex(250), hold.fractionToValue(hold.valueToPosition(250f)), 1f);

		ReleaseRange release = new ReleaseRange(); // createCompRelease
		assertEquals("500 ms", release.formatValue(release.valueToFraction(LogScaleRange.logIndex(500))));
		assertEquals("2.00 s", release.formatValue(1f));
		assertEquals(LogScaleRange.logIndex(2000), release.fractionToValue(1f));
	}
}
