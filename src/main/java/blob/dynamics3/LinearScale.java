/*
 * Linear Q scale: values 0..6272 map to fraction 0..1, e.g. 3136 gives 0.5.
 */
package blob.dynamics3;

import blob.range.QRange;

public final class LinearScale extends QRange {
	public final float valueToFraction(float value) {
		return value / 6272f;
	}

	public final float fractionToValue(float fraction) {
		return fraction * 6272f;
	}
}
