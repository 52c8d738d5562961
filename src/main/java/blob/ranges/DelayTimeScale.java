/*
 * A linear delay scale whose exposed value is the raw figure times 1000, and valueToFraction
 * reverses that by multiplying by 0.001. For example, raw 12.5 maps to 12500. Both display methods
 * work on the raw figure.
 */
package blob.ranges;

import blob.ek.LinearScale;
import blob.format.Formats;

// 0 to 100 in steps of 0.1
final class DelayTimeScale extends LinearScale
{
	public DelayTimeScale()
	{
		super(0.f,100f,0.1f);
	}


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
