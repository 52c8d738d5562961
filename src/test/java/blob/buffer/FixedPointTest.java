package blob.buffer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dynamics4.TableParam;
import blob.ek.BucketedScale.Bucket;
import org.junit.jupiter.api.Test;

/** The limiter's release knob (dynamics4.ParamRegistry "lRel") on the wire: its table value in 16ths above 32768, read back to the same knob place. */
class FixedPointTest {

	@Test
	void knobValuesGoOutAsFixed16AndComeBack() {
		TableParam release = new TableParam(new Bucket[] { // the first two buckets of "lRel"
				Bucket.of(-195, -163, 10),
				Bucket.of(-163, -144, 10) }, "", "Release");
		assertEquals(32768 - 163 * 16, release.fractionToValue(0.5f));
		assertEquals(32768 - 144 * 16, release.fractionToValue(1f));
		assertEquals(0.5f, release.valueToFraction(32768 - 163 * 16), 1e-6f);
		assertEquals(1f, release.valueToFraction(32768 - 144 * 16), 1e-6f);
	}
}
