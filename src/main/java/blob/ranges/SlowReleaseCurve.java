/*
 * A five-bucket release scale running from 5 to 5000, with steps widening from 5 to 120.
 * ProcessorParams uses it for compressor release, and FastReleaseCurve for the gate.
 */
package blob.ranges;

import blob.ek.BucketedScale;
import blob.gain2.ScaledParam;

final class SlowReleaseCurve extends ScaledParam
{
	public SlowReleaseCurve()
	{
		super(new BucketedScale.Bucket[] {
			new BucketedScale.Bucket(5f,60f,5f),
			new BucketedScale.Bucket(60f,200f,20f),
			new BucketedScale.Bucket(200f,500f,50f),
			new BucketedScale.Bucket(500f,900f,100f),
			new BucketedScale.Bucket(900f,5000f,120f)
		});
	}


	@Override
	public final String getLabel()
	{
		return "Release";
	}
}
