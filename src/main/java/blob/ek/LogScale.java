/*
 * Maps min..max onto 0..1 by base-10 logarithm: 10..10000 gives logMin 1 and logRange 3, so 100
 * sits at 1/3 and fraction 0.5 returns about 316.
 */
package blob.ek;

import blob.scale.LabeledScale;

public abstract class LogScale extends LabeledScale {
	
	protected final float logMin;
	protected float logRange;
	
	public LogScale(float min, float max, float resBase) {
		super(1f / resBase);
		// A bound of 0 counts as log 0, not negative infinity.
		this.logMin = min == 0f ? 0f : (float)Math.log10(min);
		double zero = 0.0;
		double actualMax = max == 0f ? zero : Math.log10(max);
		this.logRange = (float) (actualMax - logMin);
	}
	
	@Override
	public float valueToPosition(float value) {
		return value <= 0f ? 0f : (float) ((Math.log10(value) - logMin) / logRange);
	}

	@Override
	public float fractionToRaw(float frac) {
		double base = 10;
		return (float) Math.pow(base, frac * logRange + logMin);
	}

}
