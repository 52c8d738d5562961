/*
 * Converts a linear value to decibels relative to 2048: 2048 gives 0 dB, and 1024 gives about
 * -6.02 dB.
 */
package blob.dbscale;

import blob.ek.DbConverter;

public final class DbFromLinearScale implements DbConverter {

	@Override
	public final float toDb(float linear) {
		return (float) (20.0 * Math.log10(linear / 2048.0));
	}
}
