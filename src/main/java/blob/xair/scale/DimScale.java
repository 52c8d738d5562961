/*
 * Maps a dim level from -40 to 0 to a 0-to-1 position and back, and formats a fraction as whole
 * decibels.
 */
package blob.xair.scale;

import blob.format.Formats;
import blob.scale.BaseScale;

public final class DimScale extends BaseScale
{
	public DimScale ()
	{
		super (0.025f);
	}

	@Override
	public final float valueToPosition (final float value)
	{
		// Example: -20 gives 0.5, and 0 gives 1.
		return (value + 40.0f) / 40.0f;
	}

	@Override
	public final float fractionToRaw (final float fraction)
	{
		return fraction * 40.0f - 40.0f;
	}

	@Override
	public final String formatValue (final float value)
	{
		return this.formatNumber (value) + " dB";
	}

	@Override
	public final String formatNumber (final float value)
	{
		// The argument is read as a fraction, not a level: 0.25 prints as "-30".
		return Formats.formatDecimal (value * 40.0f - 40.0f, 0, false);
	}

	@Override
	public final String getUnit ()
	{
		return "Dim";
	}
}
