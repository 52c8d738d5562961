/*
 * Maps min..max linearly onto 0..1, with step resBase over the range (-10..10 by 0.5 gives 0.025);
 * fractionToRaw clamps the fraction to 0..1 first, valueToPosition does not.
 */
package blob.ek;

import blob.rhythm.MathUtil;
import blob.scale.LabeledScale;

public abstract class LinearScale extends LabeledScale {

	protected final float min;
	protected float range;
	
	public LinearScale(float min, float max, float resBase) {
		super(0);
		this.min = min;
		this.range = max - this.min;
		this.step = 1f / (range / resBase);
	}
	
	@Override
	public float valueToPosition(float value) {
		return (value - min) / range;
	}

	@Override
	public float fractionToRaw(float frac) {
		return MathUtil.clamp01(frac) * range + min;
	}
	}
