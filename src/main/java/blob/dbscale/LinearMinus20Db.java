/*
 * Maps a linear value to decibels by multiplying it by -20, so 0.5 becomes -10 dB.
 */
package blob.dbscale;

import blob.ek.DbConverter;

public final class LinearMinus20Db implements DbConverter {

	@Override
	public final float toDb(float linear) {
		return linear * -20;
	}
}
