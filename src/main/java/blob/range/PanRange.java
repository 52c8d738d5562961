/*
 * A pan scale from -37 to 37 that stores the fraction times the inherited range with no offset, so
 * fraction 0 stores 0.
 */
package blob.range;

import blob.ek.NumericScale;

public final class PanRange extends NumericScale {

	public PanRange() {
		super(-37f, 37f, 1f, "", 0, "Pan", 0.5f);
		digits = 4;
	}

	@Override
	public final float fractionToValue(final float fraction) {
		return fraction * range;
	}

	@Override
	public final float valueToFraction(final float value) {
		return value / range;
	}
}
