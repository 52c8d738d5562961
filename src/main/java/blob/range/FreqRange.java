/*
 * Maps frequencies, 20 Hz to 20 kHz by default. The stored value is an index mapped linearly to a
 * fraction, while position and display use a clamped log10 curve.
 */
package blob.range;

import blob.format.Formats;
import blob.scale.BaseScale;

public class FreqRange extends BaseScale {

	protected double logMin = Math.log10(20), logMax = Math.log10(20000);
	private double logSpan = logMax - logMin;
	/**
	 * The default index bounds go with the default 20 Hz to 20 kHz log bounds.
	 */
	private int indexMin = 10699, indexMax = 56622, indexSpan = indexMax - indexMin;


	public FreqRange() {
		super(5e-05F);
	}

	public FreqRange(final float minHz, final float maxHz) {
		// The step is one Hz of the span. The index bounds are computed while the default log and
		// index bounds are still in place, so they lie on the default curve; for example, minHz 20
		// gives position 0 and index 10699.
		super(1f / (maxHz - minHz));
		indexMax = Math.round(fractionToValue(valueToPosition(maxHz)));
		indexMin = Math.round(fractionToValue(valueToPosition(minHz)));
		indexSpan = indexMax - indexMin;
		logMin = Math.log10(minHz);
		logMax = Math.log10(maxHz);
		logSpan = logMax - logMin;
	}

	@Override
	public float valueToFraction(final float value) {
		return (value - indexMin) / indexSpan;
	}

	@Override
	public float fractionToValue(final float fraction) {
		return fraction * indexSpan + indexMin;
	}

	@Override
	public float valueToPosition(final float value) {
		return (float) ((Math.log10(value) - logMin) / logSpan);
	}

	@Override
	public float fractionToRaw(final float fraction) {
		// Clamps the log value, so fractions below 0 or above 1 give the end frequencies.
		return (float) Math.pow(10.0, Math.max(logMin, Math.min(logMax, fraction * logSpan + logMin)));
	}

	@Override
	public String formatValue(final float fraction) {
		return Formats.formatFrequency(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}

	@Override
	public String getUnit() {
		return "Freq";
	}
}
