/*
 * A bucketed compression-ratio scale whose value is its raw reading and whose text always ends in
 * :1.
 */
package blob.param3;

import blob.ek.BucketedScale;
import blob.format.Formats;

public final class RatioParam extends BucketedScale {

	public RatioParam(Bucket[] buckets, String label) {
		super(buckets);
		this.unit = label;
	}

	@Override
	public final float fractionToValue(float fraction) {
		return fractionToRaw(fraction);
	}

	@Override
	public final float valueToFraction(float value) {
		return valueToPosition(value);
	}

	@Override
	public final String formatValue(float fraction) {
		return formatNumber(fraction);
	}

	@Override
	public final String formatNumber(float fraction) {
		final float y = fractionToRaw(fraction);
		// Readings of 100 or more show as Inf:1; readings below 2 get two decimal places and the
		// rest get one.
		if (y >= 100) {
			return "Inf:1";
		} else if (y < 2) {
			return Formats.formatDecimal(y, 2, false) + ":1";
		} else {
			return Formats.formatDecimal(y, 1, false) + ":1";
		}
	}
}
