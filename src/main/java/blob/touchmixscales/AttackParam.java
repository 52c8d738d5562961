/*
 * Maps an attack value to a slider position with a logarithm and a slider fraction back to a value
 * with an exponential, using constants fixed in the constructor. Formatting passes the fraction
 * through fractionToRaw and prints one decimal with the suffix given as u.
 */
package blob.touchmixscales;

import blob.format.Formats;
import blob.scale.LabeledScale;

final class AttackParam extends LabeledScale
{
	private final float scale;
	private final float rate;
	private final float offset;
	private final float logSlope;
	private final float logDivisor;
	private final int decimals;
	
	public String unitSuffix;

	public AttackParam(String u, String name)
	{
		super(1/100f);
		this.unit = name;
		
		value = 0.5f;
		scale = 0.2506f;
		rate = 4.612f;
		offset = -0.2408f;
		logSlope = 0.1923f;
		logDivisor = 0.1533f;
		decimals = 1;
		unitSuffix = u;
	}
	
	@Override
	public final float valueToPosition(float value)
	{
		 // log(n / A1) * B1
		return (float)(Math.log(value / logDivisor)*logSlope);
	}
	
	@Override
	public final float fractionToRaw(float fraction)
	{
		//  e^(n * A2) * B2 + C2
		return (float)(Math.exp(fraction*rate)*scale + offset);
	}
	
	@Override
	public final String formatValue(float value)
	{
		return formatWithUnit(value, unitSuffix);
	}
	
	@Override
	public final String formatNumber(float value)
	{
		return Formats.formatDecimal(fractionToRaw(value), decimals, false);
	}
	
	@Override
	public final String getUnit()
	{
		return unitSuffix;
	}
}
