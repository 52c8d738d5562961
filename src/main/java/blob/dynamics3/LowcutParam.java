/*
 * Lowcut scale: stored codes 10699..47406 map linearly to fraction 0..1. Fractions map
 * logarithmically to 20..5000, so 0 gives 20, 1 gives 5000 and 0.5 about 316.
 */
package blob.dynamics3;

import blob.range.FreqRange;

public final class LowcutParam extends FreqRange {
	private static final double logLow = Math.log10(20.0);
	private static final double logHigh = Math.log10(5000.0);
	private static final double logRange = logHigh - logLow;

	public final float valueToFraction(float value) {
		return (value - 10699) / 36707f;
	}

	public final float fractionToValue(float fraction) {
		return fraction * 36707f + 10699;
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
		return "Lowcut";
	}
}
