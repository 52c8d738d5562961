/*
 * Maps attack times between 0.03 and 300 to a logarithmic 0..1 position. It maps stored codes
 * between the logIndex codes of those two ends to a linear 0..1 fraction. The format methods take
 * a fraction, not a code, and turn it back into a time first.
 */
package blob.dynamics3;

import blob.format.Formats;
import blob.range.LogScaleRange;
import blob.scale.BaseScale;

final class AttackTime extends BaseScale {
	private static final double logMin = Math.log10(0.03);
	private static final double logMax = Math.log10(300.0);
	private static final double logRange = logMax - logMin;

	private static final int minCode = LogScaleRange.logIndex(0.03);
	private static final int maxCode = LogScaleRange.logIndex(300.0);
	private static final int codeRange = maxCode - minCode;

	AttackTime() {
		super(0.0028571428f);
	}

	public final float valueToFraction(float value) {
		return (value - minCode) / codeRange;
	}

	public final float fractionToValue(float fraction) {
		return fraction * codeRange + minCode;
	}

	/**
	 * Inverse of fractionToRaw, e.g. a raw time of 3 maps back to 0.5.
	 */
	public final float valueToPosition(float raw) {
		return (float) ((Math.log10(raw) - logMin) / logRange);
	}

	/**
	 * Fraction 0 gives 0.03 and 1 gives 300. 0.5 gives 3, the geometric middle, so equal fraction
	 * steps are equal time ratios.
	 */
	public final float fractionToRaw(float fraction) {
		return (float) Math.pow(10.0, fraction * logRange + logMin);
	}

	public final String formatValue(float value) {
		return Formats.formatElapsed(fractionToRaw(value));
	}

	public final String formatNumber(float value) {
		return Formats.formatDecimal(fractionToRaw(value), 0, false);
	}

	public final String getUnit() {
		return "Attack";
	}
}
