/*
 * Linear scale with display settings: formatNumber rounds the raw value to the resolution step and
 * prints it with numericDigits decimals, and formatValue applies the pattern with the unit.
 */
package blob.ek;

import blob.rhythm.MathUtil;
import blob.format.Formats;

public class NumericScale extends LinearScale {
	
	private final float resolution;
	public int numericDigits;
	private final String pattern;
	
	/**
	 * Takes digits from the step, starts at value 0.5 and uses an empty pattern and an empty unit.
	 */
	public NumericScale(float min, float max, float step) {
		this(min, max, step, "");
	}
	
	private NumericScale(float min, float max, float step, String unit) {
		this(min, max, step, "", digitsFor(step));
		this.value = 0.5f;
		this.unit = unit;
	}
	
	public NumericScale(float min, float max, float step, String pattern, int numericDigits) {
		super(min, max, step);
		this.resolution = step;
		this.numericDigits = numericDigits;
		this.pattern = pattern;
	}

	public NumericScale(float min, float max, float step, String pattern, int numericDigits, String unit) {
		this(min, max, step, pattern, numericDigits);
		this.unit = unit;
	}
	
	public NumericScale(float min, float max, float step, String pattern, int digits, String unit, float value) {
		this(min, max, step, pattern, digits, unit);
		this.value = value;
	}

	@Override
	public String formatValue(float value) {
		return formatWithUnit(value, pattern);
	}

	@Override
	public String formatNumber(float value) {
		return Formats.formatDecimal(MathUtil.roundToStep(fractionToRaw(value), resolution), numericDigits, false);
	}

	@Override
	public final String getFormatPattern() {
		return pattern;
	}

	/**
	 * Steps below 0.01 give as many digits as the step needs to be shown.
	 */
	protected static int digitsFor(float step) {
		if (step >= 1f) return 0;
		if (step >= .1) return 1;
		if (step >= .01) return 2;
		// Examples: 0.001 gives 3 and 0.0025 gives 3; the small offset keeps an exact power of ten
		// at its digit count when float error pushes the log just past a whole number, and a step
		// of 0 or less gives 0.
		if (step > 0f) return (int) Math.ceil(-Math.log10(step) - 1e-4);
		return 0;
	}

}
