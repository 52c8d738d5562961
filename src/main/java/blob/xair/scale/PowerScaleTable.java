/*
 * Supplies twelve scale values built from decibel steps, six labels, and no buckets.
 */
package blob.xair.scale;

import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;

public final class PowerScaleTable implements ScaleSpec
{
	@Override
	public final float[] getValues ()
	{
		// Steps run from -0.5 to -20, so the values fall: -0.5 gives about 1177 and -10 about
		// 219.5.
		return new float[] {
			PowerScaleTable.toFrequency (-0.5f),
			PowerScaleTable.toFrequency (-1.0f),
			PowerScaleTable.toFrequency (-1.5f),
			PowerScaleTable.toFrequency (-2.0f),
			PowerScaleTable.toFrequency (-3.0f),
			PowerScaleTable.toFrequency (-4.0f),
			PowerScaleTable.toFrequency (-5.0f),
			PowerScaleTable.toFrequency (-6.0f),
			PowerScaleTable.toFrequency (-7.0f),
			PowerScaleTable.toFrequency (-10.0f),
			PowerScaleTable.toFrequency (-15.0f),
			PowerScaleTable.toFrequency (-20.0f),
		};
	}

	@Override
	public final String[] getLabels ()
	{
		final String[] labels = { "-1", "-2", "-4", "-6", "-10", "-20" };
		return labels;
	}

	@Override
	public final BucketedScale.Bucket getFirstBucket ()
	{
		// All three bucket getters return null, so callers must handle a missing bucket.
		return null;
	}

	@Override
	public final BucketedScale.Bucket getSecondBucket ()
	{
		return null;
	}

	@Override
	public final BucketedScale.Bucket getThirdBucket ()
	{
		return null;
	}
	
	private static float toFrequency (final float db)
	{
		// Computes 1290 × 10^(db / 13): -13 gives 129 and 0 gives 1290. db / 13.0f is float
		// division, widened to double for Math.pow.
		return (float) (1290.0d * Math.pow (10.0d, db / 13.0f));
	}
}
