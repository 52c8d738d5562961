package blob.eo;

import blob.format.Formats;
import blob.scale.BaseScale;

/**
 * Shows a SecondsConverter's millisecond values as metres of sound travel at 343 m/s.
 */
public final class MetersConverter extends BaseScale {
	private final BaseScale base;

	public MetersConverter(SecondsConverter base) {
		super(base.step);
		this.base = base;
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public final float fractionToValue(float position) {
		return base.fractionToValue(position);
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public final float valueToFraction(float value) {
		return base.valueToFraction(value);
	}

	@Override
	public final String getUnit() {
		return base.getUnit();
	}

	@Override
	public final float valueToPosition(float value) {
		// Metres are converted to seconds at 343 m/s, then to milliseconds.
		return base.valueToPosition(value / (float)343 * 1000f);
	}

	/* Converts position to raw value. */
	@Override
	public final float fractionToRaw(float position) {
		// Example: 10 ms gives 0.01 s × 343 = 3.43 m.
		return (base.fractionToRaw(position) / 1000f) * (float)343;
	}

	@Override
	public final String formatValue(float value) {
		return formatNumber(value) + " m";
	}

	/* Formats the specified value. */
	@Override
	public final String formatNumber(float value) {
		return Formats.formatDecimal(fractionToRaw(value), 2, false);
	}
}
