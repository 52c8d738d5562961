/*
 * Compressor attack scale: a ScaledParam over eight buckets running contiguously from 0.3 to 100,
 * each starting where the one before ends, and returned by DynamicsProcessor.createCompAttack.
 */
package blob.gain2;

import blob.ek.BucketedScale;

public final class AttackParam extends ScaledParam {
	public AttackParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(0.3f, 1.0f, 0.1f),
				new BucketedScale.Bucket(1.0f, 5.0f, 0.5f),
				new BucketedScale.Bucket(5.0f, 6.5f, 1.5f),
				new BucketedScale.Bucket(6.5f, 9.5f, 1.0f),
				new BucketedScale.Bucket(9.5f, 12.0f, 2.5f),
				new BucketedScale.Bucket(12.0f, 20.0f, 2.0f),
				new BucketedScale.Bucket(20.0f, 50.0f, 5.0f),
				new BucketedScale.Bucket(50.0f, 100.0f, 10.0f),
		});
	}

	@Override
	public final String getUnit() {
		return "Attack";
	}
}
