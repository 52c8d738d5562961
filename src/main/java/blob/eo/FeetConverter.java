package blob.eo;

import blob.format.Formats;
import blob.scale.BaseScale;

/**
 * Shows a SecondsConverter's millisecond values as feet of sound travel at 343 m/s.
 */
public final class FeetConverter extends BaseScale {
	private final BaseScale base;

	public FeetConverter(SecondsConverter base) {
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
		// Feet are converted to metres (×0.3048), then to seconds (÷343), then to milliseconds
		// (×1000).
		return base.valueToPosition((value * 0.3048f) / (float)343 * 1000f);
	}

	/* Converts position to raw value. */
	@Override
	public final float fractionToRaw(float position) {
		// Example: 10 ms gives 0.01 × 343 = 3.43 m, which is about 11.25 ft.
		return base.fractionToRaw(position) / 1000f * (float)343 * 3.28084f;
	}

	@Override
	public final String formatValue(float value) {
		return formatNumber(value) + " ft";
	}

	/* Formats the specified value. */
	@Override
	public final String formatNumber(float value) {
		return Formats.formatDecimal(fractionToRaw(value), 2, false);
	}
}
