/*
 * Delay-time scale over five contiguous buckets from 0 to 500. Stored values are the raw bucket
 * value times 48, and both text methods show the raw value through Formats.formatElapsed.
 */
package blob.gain2;

import blob.ek.BucketedScale;
import blob.format.Formats;

public final class DelayParam extends BucketedScale {
	{
		unit = "Delay";
	}

	public DelayParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(0.0f, 10.0f, 0.1f),
				new BucketedScale.Bucket(10.0f, 50.0f, 1.0f),
				new BucketedScale.Bucket(50.0f, 100.0f, 2.0f),
				new BucketedScale.Bucket(100.0f, 200.0f, 5.0f),
				new BucketedScale.Bucket(200.0f, 500.0f, 10.0f)
		});
	}

	@Override
	public final float valueToFraction(final float v) {
		return super.valueToPosition(v / 48f);
	}

	@Override
	public final float fractionToValue(final float f) {
		// Example: a raw 10 is stored as 480, and valueToFraction(480) divides by 48 to look up 10
		// again.
		return super.fractionToRaw(f) * 48f;
	}

	@Override
	public final String formatValue(final float f) {
		return formatNumber(f);
	}

	@Override
	public final String formatNumber(final float f) {
		return Formats.formatElapsed(fractionToRaw(f));
	}
}
