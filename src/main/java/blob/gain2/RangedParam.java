/*
 * Bucketed scale whose stored value is ten times the raw bucket value: fractionToValue multiplies
 * by 10 and valueToFraction divides by 10 before the lookup, so raw 4 is stored as 40.
 */
package blob.gain2;

import blob.ek.BucketedScale;

public abstract class RangedParam extends BucketedScale {

	public RangedParam(final Bucket[] buckets) {
		super(buckets);
	}

	@Override
	public float valueToFraction(final float v) {
		return valueToPosition(v / 10f);
	}

	@Override
	public float fractionToValue(final float f) {
		return fractionToRaw(f) * 10f;
	}
}
