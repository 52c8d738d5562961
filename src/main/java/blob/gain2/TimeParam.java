/*
 * Abstract BaseScale with a static toMillis that rounds a value times 1000, so 0.0304 becomes 30;
 * ScaledParam uses it without extending this class.
 */
package blob.gain2;

import blob.scale.BaseScale;

public abstract class TimeParam extends BaseScale {

	protected TimeParam(final float step) {
		super(step);
	}

	public static float toMillis(final float f) {
		return Math.round(f * 1000);
	}
}
