/*
 * Highcut scale: stored codes 22611..56622 map linearly to fraction 0..1. Fractions map
 * logarithmically to 120..20000, so 0 gives 120, 1 gives 20000 and 0.5 about 1549.
 */
package blob.dynamics3;

import blob.range.FreqRange;

public final class HighcutParam extends FreqRange {
	private static final double logLow = Math.log10(120.0);
	private static final double logHigh = Math.log10(20000.0);
	private static final double logRange = logHigh - logLow;

	public final float valueToFraction(float value) {
		return (value - 22611) / 34011f;
	}
	public final float fractionToValue(float fraction) {
		return fraction * 34011f + 22611;
	}

	@Override
	public final float valueToPosition(float raw) {
		return (float) ((Math.log10(raw) - logLow) / logRange);
	}

	@Override
	public final float fractionToRaw(float value) {
		return (float) Math.pow(10.0, value * logRange + logLow);
	}

	@Override
	public final String getUnit() {
		return "Highcut";
	}
}
