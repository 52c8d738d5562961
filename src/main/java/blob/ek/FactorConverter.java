package blob.ek;

/**
 * Multiplies the delegate's values by factor while leaving the positions unchanged.
 */
public final class FactorConverter extends DelegatingConverter {
	private final float factor;

	/*
	 * Creates a new factor converter.
	 *
	 * scale - scale to delegate to
	 * factor - number to scale by
	 */
	public FactorConverter(NumericScale scale, float factor) {
		super(scale);
		this.factor = factor;
	}

	@Override
	public final float valueToFraction(float value) {
		// Divides before delegating, so a factor of 0 yields infinity or NaN.
		return super.valueToFraction(value / factor);
	}

	@Override
	public final float fractionToValue(float position) {
		return super.fractionToValue(position) * factor;
	}
}
