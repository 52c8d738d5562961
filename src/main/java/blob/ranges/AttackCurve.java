/*
 * A six-bucket attack scale running from 0.01 to 957. Each bucket starts where the previous one
 * ends, and the step grows from 0.01 up to 10 as the values rise.
 */
package blob.ranges;

import blob.ek.BucketedScale;
import blob.gain2.ScaledParam;

final class AttackCurve extends ScaledParam
{
	public AttackCurve()
	{
		super(new BucketedScale.Bucket[] {
			new BucketedScale.Bucket(0.01f,0.1f,0.01f),
			new BucketedScale.Bucket(0.1f,1f,0.1f),
			new BucketedScale.Bucket(1f,5f,0.5f),
			new BucketedScale.Bucket(5f,10f,1f),
			new BucketedScale.Bucket(10f,50f,5f),
			new BucketedScale.Bucket(50f,957f,10f)
		});
	}


	@Override
	public final String getLabel()
	{
		return "Attack";
	}
}
