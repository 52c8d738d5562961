/*
 * Maps attack times between 0.3 and 300. The stored value is a log index (LogScaleRange.logIndex)
 * mapped linearly to a fraction, while position and display use a log10 curve over the same span.
 * For example, fraction 0.5 gives a raw value of sqrt(0.3 × 300) ≈ 9.49.
 */
package blob.range;

import blob.format.Formats;
import blob.scale.LabeledScale;

final class AttackRange extends LabeledScale {

	/**
	 * The log10 bounds drive position and display; the index bounds below drive stored values.
	 */
	private static final double logMin = Math.log10(0.3), logMax = Math.log10(300), logSpan = logMax - logMin;
	private static final int indexMin = LogScaleRange.logIndex(0.3), indexMax = LogScaleRange.logIndex(300.0), indexSpan = indexMax - indexMin;

	public AttackRange() {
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
		// Unlike LogRange, this does not clamp, so fractions outside 0 to 1 give times outside 0.3
		// to 300.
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
		return "Attack";
	}
}
