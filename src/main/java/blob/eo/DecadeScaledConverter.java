package blob.eo;

import blob.scale.BaseScale;
import blob.ek.DelegatingConverter;

/**
 * Multiplies the delegate's values by 10 to the power of decades. Negative decades give fractions,
 * for example −2 gives 0.01.
 */
public class DecadeScaledConverter extends DelegatingConverter {
	private final float factor;

	public DecadeScaledConverter(BaseScale base, int decades) {
		super(base);
		this.factor = (float)Math.pow(10, decades);
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public float fractionToValue(float position) {
		// Scales the raw value, so any mapping the base applies in fractionToValue is bypassed.
		return fractionToRaw(position) * this.factor;
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public float valueToFraction(float value) {
		return valueToPosition(value / this.factor);
	}
}
