package blob.effects9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.BucketedScale.Bucket;

import org.junit.jupiter.api.Test;

/** The hall reverb's time knob (fx7.ReverbHall): wire steps 0..67 walk the 0.1 s, 0.5 s and 1 s buckets from 0.3 s to 20 s. */
class ReverbTimeParamTest {

	@Test
	void wireStepsWalkTheBuckets() {
		IntRangeParam time = new IntRangeParam(new Bucket[] {
				new Bucket(0.3F, 5, 0.1F),
				new Bucket(5, 10, 0.5F),
				new Bucket(10, 20, 1),
		}, 0, 67, " s", 1, "Rev Time");
		assertEquals(34f, time.fractionToValue(0.5f));
		assertEquals(47f, time.fractionToValue(time.valueToFraction(47)));
		assertEquals(20f, time.fractionToRaw(time.valueToFraction(67)), 1e-4f);
		assertEquals("5.00 s", time.formatValue(time.valueToFraction(47)));
	}
}
