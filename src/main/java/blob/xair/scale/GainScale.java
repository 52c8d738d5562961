/*
 * Maps a gain from -12 to 20 onto a 0-to-1 position and back, and formats a fraction as decibels
 * to one decimal; value and fraction are the same number here.
 */
package blob.xair.scale;

import blob.format.Formats;
import blob.scale.BaseScale;

public final class GainScale extends BaseScale
{
	public GainScale ()
	{
		super (0.015625f);
	}
	
	@Override
	public final float getValue () 
	{
		// Always 0, whatever has been set.
		return 0.0f;
	}

	@Override
	public final float valueToFraction (final float value)
	{
		return value;
	}

	@Override
	public final float valueToPosition (final float value)
	{
		// Example: 4 gives (4 + 12) / 32 = 0.5.
		return (value + 12.0f) / 32.0f;
	}

	@Override
	public final float fractionToValue (final float fraction)
	{
		return fraction;
	}

	@Override
	public final float fractionToRaw (final float fraction)
	{
		// Inverse of valueToPosition: 0.5 gives 4, 0 gives -12 and 1 gives 20.
		return fraction * 32.0f - 12.0f;
	}

	@Override
	public final String formatValue (final float value)
	{
		return this.formatNumber (value) + " dB";
	}

	@Override
	public final String formatNumber (final float value)
	{
		return Formats.formatDecimal (value * 32.0f - 12.0f, 1, false);
	}

	@Override
	public final String getUnit ()
	{
		return "Gain";
	}
}
