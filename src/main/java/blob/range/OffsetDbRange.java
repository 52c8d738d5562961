/*
 * A choice scale whose stored values are fixed16 numbers of the chosen item's value plus an
 * offset. For example, with offset 10, a choice value of 3 is stored as the fixed16 form of 13,
 * and reading subtracts 10 again before the choice lookup.
 */
package blob.range;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.buffer.FixedPoint;

public final class OffsetDbRange extends ChoiceScale {
	private final int offset;

	public OffsetDbRange(final String label, final TextChoice[] items, final int offset) {
		super(label, items);
		this.offset = offset;
	}

	@Override
	public final float fractionToValue(float fraction) {
		fraction = super.fractionToValue(fraction);
		final int value = Math.round(fraction);
		return FixedPoint.floatToFixed16(value + offset);
	}

	@Override
	public final float valueToFraction(float value) {
		value = FixedPoint.fixed16ToFloat(Math.round(value)) - offset;
		return super.valueToFraction(value);
	}
}
