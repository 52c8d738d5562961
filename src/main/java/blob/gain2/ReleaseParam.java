/*
 * Compressor release scale over four contiguous buckets from 5 to 900. ScaledParam stores it as
 * the raw value times 1000, rounded, rather than RangedParam's factor of 10.
 */
package blob.gain2;

import blob.ek.BucketedScale;

public final class ReleaseParam extends ScaledParam {

	public ReleaseParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(5.0f, 60.0f, 5.0f),
				new BucketedScale.Bucket(60.0f, 200.0f, 20.0f),
				new BucketedScale.Bucket(200.0f, 500.0f, 50.0f),
				new BucketedScale.Bucket(500.0f, 900.0f, 100.0f),
		});
	}

	@Override
	public final String getUnit() {
		return "Release";
	}
}
