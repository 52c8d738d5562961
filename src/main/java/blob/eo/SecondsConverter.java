package blob.eo;

import blob.format.Formats;
import blob.scale.BaseScale;

/**
 * Wraps a base converter and shows its values in milliseconds, scaling
 * them up if the base is in seconds.
 */
public final class SecondsConverter extends BaseScale {
	private final BaseScale base;

	/**
	 * Either 1000 when the base pattern is exactly " s", or 1 otherwise.
	 */
	private float scale;

	public SecondsConverter(BaseScale base) {
		super(base.step);

		String pattern = base.getFormatPattern();
		this.scale = 1;
		// Only an exact " s" pattern counts. Any other pattern is assumed to be in milliseconds
		// already.
		if (" s".equals(pattern)) this.scale = 1000;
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
		// Undoes the millisecond scaling before delegating, so the base receives its own unit.
		value /= this.scale;
		return base.valueToPosition(value);
	}

	/* Converts position to raw value. */
	@Override
	public final float fractionToRaw(float position) {
		// Example: a raw base value of 0.25 s gives 250 ms.
		return
		base.fractionToRaw(position) * this.scale;
	}

	@Override
	public final String formatValue(float value) {
		return formatNumber(value) + " ms";
	}

	/* Formats the specified value. */
	@Override
	public final String formatNumber(float value) {
		// Prints one decimal after the millisecond scaling.
		return Formats.formatDecimal(fractionToRaw(value), 1, false);
	}
}
