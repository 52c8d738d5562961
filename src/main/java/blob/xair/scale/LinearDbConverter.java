/*
 * Maps a linear value to decibels by a fixed negative factor: 10 gives about -0.978.
 */
package blob.xair.scale;

import blob.ek.DbConverter;

public final class LinearDbConverter implements DbConverter
{
	@Override
	public final float toDb (final float fxWet)
	{
		return fxWet * -0.097826086f;
	}
}
