/*
 * Gate release scale: a ScaledParam over three contiguous buckets from 20 to 500, returned by
 * DynamicsProcessor.createGateRelease.
 */
package blob.gain2;

import blob.ek.BucketedScale;

public final class FastReleaseParam extends ScaledParam {

	public FastReleaseParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(20.0f, 100.0f, 10.0f),
				new BucketedScale.Bucket(100.0f, 200.0f, 20.0f),
				new BucketedScale.Bucket(200.0f, 500.0f, 50.0f),
		});
	}

	@Override
	public final String getUnit() {
		return "Release";
	}

}
