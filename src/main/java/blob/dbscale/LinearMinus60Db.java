/*
 * Maps a linear value to decibels by multiplying it by -60, so 0.5 becomes -30 dB.
 */
package blob.dbscale;

import blob.ek.DbConverter;

public final class LinearMinus60Db implements DbConverter {

	@Override
	public final float toDb(float linear) {
		return linear * -60;
	}
}
