/*
 * Steps through a value table: a fraction is scaled by the last index, clamped and rounded to pick
 * an entry, and a value maps back to its Search.nearestIndex result over the last index.
 * ClampedTableScale uses the indexes themselves as values.
 */
package blob.ek;

import blob.rhythm.Search;
import blob.format.Formats;
import blob.scale.LabeledScale;

public class TableScale extends LabeledScale {

	public static final class ClampedTableScale extends TableScale {

		public ClampedTableScale(float[] values, String unit, String pattern) {
			super(values, unit, 1, pattern, 0);
		}
		
		@Override
		public final float fractionToValue(final float val) {
			return indexOf(val);
		}

		@Override
		public final float valueToFraction(final float value) {
			return value / maxIndex;
		}
	}

	public final float[] table;
	protected float maxIndex;
	private final String label;
	private final int numericDigits;
	
	public TableScale(float[] table, String unit, String pattern) {
		this(table, unit, 1, pattern, 0.5f);
	}

	public TableScale(float[] table, String unit, int numericDigits, String pattern, float insideSteps) {
		// One step per gap between entries: five entries give 0.25.
		super(1.0f / (table.length - 1));
		this.numericDigits = numericDigits;
		this.value = insideSteps;
		// The unit argument becomes label, used by formatValue and getFormatPattern, and the
		// pattern argument becomes unit.
		this.label = unit;
		this.unit = pattern;
		this.table = table;
		this.maxIndex = table.length - 1;
	}
	
	@Override
	public float fractionToValue(float val) {
		return fractionToRaw(val);
	}
	
	@Override
	public float valueToFraction(float value) {
		return valueToPosition(value);
	}
	
	@Override
	public float valueToPosition(float value) {
		return Search.nearestIndex(table, value) / maxIndex;
	}
	
	@Override
	public final float fractionToRaw(float frac) {
		int ix = indexOf(frac);
		return table[ix];
	}

	@Override
	public String formatValue(float value) {
		return formatWithUnit(value, label);
	}

	@Override
	public String formatNumber(float value) {
		return Formats.formatDecimal(fractionToRaw(value), numericDigits, false);
	}

	@Override
	public final String getFormatPattern() {
		return label;
	}

	protected final int indexOf(float frac) {
		// With four entries 0.5 gives round(1.5) = 2, and -0.2 clamps to 0.
		return Math.round(Math.min(maxIndex, Math.max(0, frac * maxIndex)));
	}

}
