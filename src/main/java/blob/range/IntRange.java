/*
 * Maps stored integers linearly onto fractions, from intMin at 0 to intMin + intSpan at 1.
 */
package blob.range;

import blob.buffer.FixedPoint;
import blob.ek.NumericScale;

public class IntRange extends NumericScale {

	private final int intMin, intSpan;

	/** Whole numbers from min to max, mapped linearly (not as fixed point); the default is min. */
	public IntRange(final int min, final int max) {
		this(min, max, min, max, 1, "", 0);
	}

	public IntRange(final float min, final float max, final float defaultValue, final String unit, final int decimals, final String label, final float step) {
		// The index bounds come from min and max truncated to int and converted to fixed16, so
		// -40.7 is treated as -40.
		this(min, max, FixedPoint.floatToFixed16((float) (int) min), FixedPoint.floatToFixed16((float) (int) max), defaultValue, unit, decimals, label, step);
	}

	public IntRange(final float min, final float max, final int intMin, final int intMax, final float defaultValue, final String unit, final int decimals) {
		super(min, max, defaultValue, unit, decimals);
		// intMin is assigned inside the expression before the span is taken from it.
		this.intSpan = intMax - (this.intMin = intMin);
	}

	public IntRange(final float min, final float max, final int intMin, final int intMax, final float defaultValue, final String unit, final int decimals, final String label, final float step) {
		super(min, max, defaultValue, unit, decimals, label);
		this.intSpan = intMax - (this.intMin = intMin);
		this.value = step;
	}

	@Override
	public float valueToFraction(final float value) {
		// For example, IntRange(0, 10) maps value 5 to fraction 0.5.
		return (value - intMin) / intSpan;
	}

	@Override
	public float fractionToValue(final float fraction) {
		return fraction * intSpan + intMin;
	}
}
