/*
 * A four-bucket hold scale running from 2.2 to 2000. The value it exposes is a tenth of the bucket
 * value, so bucket value 150 reads as 15.
 */
package blob.ranges;

import blob.ek.BucketedScale;
import blob.gain2.ScaledParam;

final class HoldCurve extends ScaledParam
{
	public HoldCurve()
	{
		super(new BucketedScale.Bucket[] {
			new BucketedScale.Bucket(2.2f,20f,0.2f),
			new BucketedScale.Bucket(20f,100f,10f),
			new BucketedScale.Bucket(100f,200f,20f),
			new BucketedScale.Bucket(200f,2000f,50f)
		});
	}


	@Override
	public final float fractionToValue(float fraction)
	{
		return super.fractionToValue(fraction) / 10f;
	}


	/**
	 * Multiplies by 10 to undo the division in fractionToValue before the bucket lookup.
	 */
	@Override
	public final float valueToFraction(float value)
	{
		return super.valueToFraction(value * 10f);
	}


	@Override
	public final String getLabel()
	{
		return "Hold";
	}
}
