/*
 * Log scale with display settings: formatValue applies pattern with the unit, and formatNumber
 * prints the fraction's raw value with numericDigits decimals.
 */
package blob.ek;

import blob.format.Formats;

public class LogNamedScale extends LogScale {

	private final int numericDigits;
	/**
	 * Public and not final, so changing it changes both getFormatPattern and formatValue.
	 */
	public String pattern;

	public LogNamedScale(float min, float max, float resBase, String pattern, int digits) {
		super(min, max, resBase);
		this.numericDigits = digits;
		this.pattern = pattern;
	}
	
	/**
	 * Same as the first constructor, but also sets unit.
	 */
	public LogNamedScale(float min, float max, float resBase, String pattern, int digits, String unit) {
		super(min, max, resBase);
		this.unit = unit;
		this.numericDigits = digits;
		this.pattern = pattern;
	}
	
	/**
	 * Like the previous constructor, and also sets value.
	 */
	public LogNamedScale(float min, float max, float resBase, String pattern, int digits, String unit, float value) {
		super(min, max, resBase);
		this.unit = unit;
		this.value = value;
		this.numericDigits = digits;
		this.pattern = pattern;
	}

	@Override
	public String formatValue(float value) {
		return formatWithUnit(value, pattern);
	}

	@Override
	public String formatNumber(float value) {
		return Formats.formatDecimal(fractionToRaw(value), numericDigits, false);
	}

	@Override
	public final String getFormatPattern() {
		return pattern;
	}

}
