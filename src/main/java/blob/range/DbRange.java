/*
 * A linear dB scale from min to max whose stored values are fixed8 numbers, with a stored 0
 * standing for -90 dB. Fractions map to dB linearly, and the display adds " dB" after the
 * formatted number.
 */
package blob.range;

import blob.buffer.FixedPoint;
import blob.format.Formats;
import blob.scale.BaseScale;

public class DbRange extends BaseScale {

	protected final int decimals;
	private final float minValue, span, defaultValue;
	private final String label;


	public DbRange(final String label, final float min, final float max, final float stepDb, final int decimals) {
		// Uses 0.5 as the default fraction.
		this(label, min, max, stepDb, decimals, 0.5f);
	}

	public DbRange(final String label, final float min, final float max, final float stepDb, final int decimals, final float defaultValue) {
		super(0);
		this.minValue = min;
		this.span = max - min;
		this.decimals = decimals;
		this.label = label;
		// One stepDb expressed as a fraction of the span; for example, -24 to 0 in 1 dB steps
		// gives span 24 and step 1/24.
		step = 1f / (span / stepDb);
		this.defaultValue = defaultValue;
	}

	@Override
	public final String getFormatPattern() {
		return " dB";
	}

	@Override
	public float getValue() {
		// Returns the default fraction given to the constructor, 0.5 unless another was passed.
		return defaultValue;
	}

	@Override
	public float valueToFraction(final float value) {


		// A stored 0 is read as -90 dB instead of being decoded as fixed8.
		if (value == 0f) {
			return valueToPosition(-90);
		}
		return valueToPosition(FixedPoint.fixed8ToFloat((int) value));
	}

	@Override
	public float fractionToValue(final float fraction) {


		final float raw = fractionToRaw(fraction);
		// The reverse of valueToFraction: exactly -90 dB is stored as 0.
		if (raw == -90) {
			return 0;
		}
		return FixedPoint.floatToFixed8(raw);
	}

	@Override
	public float valueToPosition(final float value) {
		return (value - minValue) / span;
	}

	@Override
	public float fractionToRaw(final float fraction) {
		return fraction * span + minValue;
	}

	@Override
	public String formatValue(final float fraction) {
		return formatNumber(fraction) + " dB";
	}

	@Override
	public String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), decimals, true);
	}

	@Override
	public String getUnit() {
		return label;
	}
}
