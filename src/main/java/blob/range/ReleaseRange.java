package blob.range;

import blob.format.Formats;
import blob.scale.BaseScale;

/**
 * Maps release times between 100 and 2000. The stored value is a log index
 * (LogScaleRange.logIndex) mapped linearly to a fraction, while position and display use a log10
 * curve. For example, fraction 0.5 gives a raw value of sqrt(100 × 2000) ≈ 447.2.
 */
final class ReleaseRange extends BaseScale {

	private static final double logMin = Math.log10(100), logMax = Math.log10(2000), logSpan = logMax - logMin;
	private static final int indexMin = LogScaleRange.logIndex(100), indexMax = LogScaleRange.logIndex(2000), indexSpan = indexMax - indexMin;

	public ReleaseRange() {
		super(0.01f);
	}

	@Override
	public final float valueToFraction(final float value) {
		return (value - indexMin) / indexSpan;
	}

	@Override
	public final float fractionToValue(final float fraction) {
		return fraction * indexSpan + indexMin;
	}

	@Override
	public final float valueToPosition(final float value) {
		return (float) ((Math.log10(value) - logMin) / logSpan);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		// This does not clamp, so fractions outside 0 to 1 give times outside 100 to 2000.
		return (float) Math.pow(10.0, fraction * logSpan + logMin);
	}

	@Override
	public final String formatValue(final float fraction) {
		return Formats.formatElapsed(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}

	@Override
	public final String getUnit() {
		return "Release";
	}
}
