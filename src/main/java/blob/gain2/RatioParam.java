/*
 * Compression ratio scale over four contiguous buckets from 1 to 20, stored at ten times the raw
 * value through RangedParam. Both text methods print the raw ratio with one decimal, so raw 2.5
 * (stored 25) shows as 2.5.
 */
package blob.gain2;

import blob.ek.BucketedScale;
import blob.format.Formats;

public final class RatioParam extends RangedParam {

	public RatioParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(1.0f, 2.0f, 0.1f),
				new BucketedScale.Bucket(2.0f, 5.0f, 0.2f),
				new BucketedScale.Bucket(5.0f, 10.0f, 0.5f),
				new BucketedScale.Bucket(10.0f, 20.0f, 1.0f)
		});
	}

	@Override
	public final String getUnit() {
		return "Ratio";
	}

	@Override
	public final String formatValue(final float f) {
		return formatNumber(f);
	}

	@Override
	public final String formatNumber(final float f) {
		return Formats.formatDecimal(fractionToRaw(f), 1, false);
	}
}
