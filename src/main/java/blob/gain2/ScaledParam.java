/*
 * Bucketed time scale that replaces RangedParam's factor of 10 with 1000: fractionToValue rounds
 * raw times 1000 through TimeParam.toMillis, and valueToFraction divides by 1000, so raw 0.3 is
 * stored as 300.
 */
package blob.gain2;

import blob.format.Formats;

public class ScaledParam extends RangedParam {

	public ScaledParam(final Bucket[] buckets) {
		super(buckets);
	}

	@Override
	public float fractionToValue(final float f) {
		return TimeParam.toMillis(fractionToRaw(f));
	}

	@Override
	public float valueToFraction(final float v) {
		return valueToPosition(v / 1000f);
	}

	@Override
	public final String formatValue(final float f) {
		return Formats.formatElapsed(fractionToRaw(f));
	}

	@Override
	public final String formatNumber(final float f) {
		return Formats.formatDecimal(fractionToRaw(f), 1, false);
	}
}
