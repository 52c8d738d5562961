/*
 * Bucketed scale with text output: formatValue applies the pattern label with the unit, and
 * formatNumber prints the fraction's raw bucket value with the given digit count.
 */
package blob.ek;

import blob.format.Formats;

public class BucketScale extends BucketedScale {

	private final String label;
	private final int digits;

	public BucketScale(Bucket[] buckets, String pattern, int numericDigits, String unit) {
		super(buckets, unit);
		this.label = pattern;
		this.digits = numericDigits;
	}
	
	@Override
	public String formatValue(float f) {
		return formatWithUnit(f, label);
	}

	@Override
	public String formatNumber(float f) {
		return Formats.formatDecimal(fractionToRaw(f), digits, false);
	}

	@Override
	public final String getFormatPattern() {
		return label;
	}
}
