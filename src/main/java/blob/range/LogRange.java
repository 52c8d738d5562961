/*
 * A base for log scales: the stored index maps linearly to a fraction, while position and raw
 * value follow log10 between min and max. The raw value is clamped to those bounds, so with min 1
 * and max 100, fraction 0.5 gives 10 and fraction 2 gives 100.
 */
package blob.range;

import blob.scale.BaseScale;

public abstract class LogRange extends BaseScale {

	protected final double logMin, logMax, logSpan;
	private final int intMin, intSpan;

	public LogRange(final double min, final double max, final int indexMin, final int indexMax, final float defaultValue) {
		super(defaultValue);
		logMin = Math.log10(min);
		logMax = Math.log10(max);
		logSpan = logMax - logMin;
		intMin = indexMin;
		intSpan = indexMax - indexMin;
	}

	@Override
	public final float valueToFraction(final float value) {
		return (value - intMin) / intSpan;
	}

	@Override
	public final float fractionToValue(final float fraction) {
		return fraction * intSpan + intMin;
	}

	@Override
	public final float valueToPosition(final float value) {
		return (float) ((Math.log10(value) - logMin) / logSpan);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return (float) Math.pow(10.0, Math.max(logMin, Math.min(logMax, fraction * logSpan + logMin)));
	}
}
