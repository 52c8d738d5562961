/*
 * A four-bucket release scale running from 2.2 to 3700, with steps widening from 0.2 to 50. It is
 * used for the gate release.
 */
package blob.ranges;

import blob.ek.BucketedScale;
import blob.gain2.ScaledParam;

final class FastReleaseCurve extends ScaledParam
{
	public FastReleaseCurve()
	{
		super(new BucketedScale.Bucket[] {
			new BucketedScale.Bucket(2.2f,20f,0.2f),
			new BucketedScale.Bucket(20f,100f,10f),
			new BucketedScale.Bucket(100f,500f,20f),
			new BucketedScale.Bucket(500f,3700f,50f)
		});
	}


	@Override
	public final String getLabel()
	{
		return "Release";
	}
}
