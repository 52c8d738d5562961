/*
 * Maps 0.001 to 5 onto 0..1 exponentially, position log(value/min)/log(5/min), so fraction 0.5
 * gives about 0.0707.
 */
package blob.ek;

public class ExpScale extends NumericScale {

	/**
	 * Initialized after the superclass constructor has set min.
	 */
	private final double logFactor = Math.log(5f / min);

	// range 0.001 to 5.0, resolution 1/500
	public ExpScale(String unit, String pattern) {
		super(0.001f, 5f, 1/500f, unit, 1, pattern, 0.5f);
	}

	@Override
	public final float valueToPosition(float value) {
		return (float) (Math.log(value / min) / logFactor);
	}

	@Override
	public final float fractionToRaw(float frac) {
		return (float) (min * Math.exp(frac * logFactor));
	}

}
