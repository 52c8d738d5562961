/*
 * Table scale whose values are table indexes: fractionToValue multiplies by the last index, so
 * five entries turn 0.5 into 2, and valueToFraction divides back.
 */
package blob.ek;

public final class ReversedTableScale extends TableScale {

	public ReversedTableScale(String text, String unit, float... values) {
		super(values, unit, text);
	}

	@Override
	public final float fractionToValue(final float val) {
		return (table.length - 1) * val;
	}

	@Override
	public final float valueToFraction(final float value) {
		return value / (table.length - 1);
	}
}
