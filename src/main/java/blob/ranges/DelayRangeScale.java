/*
 * A three-bucket delay scale over raw 0 to 1000 that exposes values a thousand times larger.
 */
package blob.ranges;

import blob.ek.BucketedScale;
import blob.format.Formats;

final class DelayRangeScale extends BucketedScale
{
	public DelayRangeScale()
	{
		super(new Bucket[] {
			new Bucket(0f,100f,0.1f),
			new Bucket(100f,500f,1f),
			new Bucket(500f,1000f,10f)
		});
	}


	/**
	 * For example, raw 250 becomes value 250000, which valueToFraction maps back by multiplying by
	 * 0.001. Both display methods format the raw figure, not the scaled value.
	 */
	@Override
	public final float fractionToValue(float fraction)
	{
		return fractionToRaw(fraction) * 1000f;
	}


	@Override
	public final float valueToFraction(float value)
	{
		return valueToPosition(value * 0.001f);
	}


	@Override
	public final String formatValue(float fraction)
	{
		return Formats.formatElapsed(fractionToRaw(fraction));
	}


	@Override
	public final String formatNumber(float fraction)
	{
		return Formats.formatDecimal(fractionToRaw(fraction), 1, false);
	}


	@Override
	public final String getLabel()
	{
		return "Delay";
	}
}
