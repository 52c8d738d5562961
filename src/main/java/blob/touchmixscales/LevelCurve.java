/*
 * Decibel axis over three buckets from -55 to 12 that bends values with a power curve before
 * lookup and undoes it on the way back.
 */
package blob.touchmixscales;

import blob.ek.BucketedScale;
import blob.ep.DecibelAxis;

public final class LevelCurve extends DecibelAxis
{
	public LevelCurve()
	{
		super(new BucketedScale.Bucket []{
				BucketedScale.Bucket.of(-55, -30, 375), 
				BucketedScale.Bucket.of(-30, -10, 500),
				BucketedScale.Bucket.of(-10, 12, 1000)}, 12);
	}
	
	@Override
	public final float valueToFraction(float value)
	{
		double k = 0.6899999999;
		// value^0.69 × 67.04 - 55.03: value 1 gives 12.01, the top of the last bucket, and value 0
		// gives -55.03.
		value = 67.04f*(float)Math.pow(value, k) - 55.03f;
		return valueToPosition(value);
	}

	@Override
	public final float fractionToValue(float f)
	{
		float t = (fractionToRaw(f)-(-55.03f))/67.04f;
		return (float)Math.exp(Math.log(t)/0.6899999999);
	}
}
