/*
 * A bucketed scale whose value is its raw reading, shown either as elapsed time or as a whole
 * number.
 */
package blob.param3;

import blob.ek.BucketedScale;
import blob.format.Formats;

public final class CurveParam extends BucketedScale {

	public CurveParam(Bucket[] buckets, String label) {
		super(buckets);
		// The label is stored in the unit field.
		this.unit = label;
	}

	@Override
	public final float fractionToValue(float fraction) {
		return fractionToRaw(fraction);
	}

	@Override
	public final float valueToFraction(float raw) {
		return valueToPosition(raw);
	}

	@Override
	public final String formatValue(float fraction) {
		return Formats.formatElapsed(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}
}
