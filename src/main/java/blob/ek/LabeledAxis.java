package blob.ek;

import blob.format.Formats;

/**
 * A log scale that keeps its own format suffix and decimal count.
 */
public class LabeledAxis extends LogScale {
	private final String suffix;
	private final int decimals;

	/* Creates a new scale. */
	public LabeledAxis(float min, float max, float step, String unit) {
		// No suffix, zero decimals and an initial value of 0.5.
		this(min, max, step, null, 0, unit, 0.5F);
	}

	/* Creates a new scale. */
	public LabeledAxis(float min, float max, float step, String pattern, int digits, String unit, float value) {
		super(min, max, step);
		// The pattern is kept as the suffix for formatWithUnit and is also what getFormatPattern
		// returns.
		this.suffix = pattern;
		this.decimals = digits;
		this.value = value;
		this.unit = unit;
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public float fractionToValue(float position) {
		return fractionToRaw(position);
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public float valueToFraction(float value) {
		return valueToPosition(value);
	}

	/* Formats the specified value. */
	@Override
	public String formatValue(float value) {
		return formatWithUnit(value, suffix);
	}

	/* Formats the specified value. */
	@Override
	public String formatNumber(float value) {
		// Converts a fraction to its raw value and prints it with the stored number of decimals.
		return Formats.formatDecimal(fractionToRaw(value), decimals, false);
	}

	@Override
	public final String getFormatPattern() {
		return this.suffix;
	}
}
