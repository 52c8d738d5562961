/*
 * Gate attack scale: a ScaledParam over five contiguous buckets from 0.1 to 200, returned by
 * DynamicsProcessor.createGateAttack.
 */
package blob.gain2;

import blob.ek.BucketedScale;

final class FastAttackParam extends ScaledParam {

	public FastAttackParam() {
		super(new BucketedScale.Bucket[] {
				new BucketedScale.Bucket(0.1f, 1.0f, 0.1f),
				new BucketedScale.Bucket(1.0f, 5.0f, 0.5f),
				new BucketedScale.Bucket(5.0f, 10.0f, 1.0f),
				new BucketedScale.Bucket(10.0f, 50.0f, 5.0f),
				new BucketedScale.Bucket(50.0f, 200.0f, 10.0f)
		});
	}

	@Override
	public final String getUnit() {
		return "Attack";
	}
}
