package blob.ek;

/**
 * A numeric scale whose values are its raw values, with no extra mapping.
 */
public class LinearAxis extends NumericScale {
	/* Creates a new scale. */
	public LinearAxis(float min, float max, float step) {
		super(min, max, step);
	}

	/* Creates a new scale. */
	public LinearAxis(float min, float max, float step, String unit) {
		// The number of digits is derived from the step.
		super(min, max, step, "", digitsFor(step), unit);
	}

	/* Creates a new scale. */
	public LinearAxis(float min, float max, float step, String pattern, int digits, String unit, float value) {
		super(min, max, step, pattern, digits, unit);
		this.value = value;
	}

	/* Creates a new scale. */
	public LinearAxis(float min, float max, float step, String pattern, String unit, float value) {
		super(min, max, step, pattern, digitsFor(step), unit);
		this.value = value;
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public float fractionToValue(float position) {
		// The value is identical to the raw value.
		return fractionToRaw(position);
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public float valueToFraction(float value) {
		// The fraction is identical to the position.
		return valueToPosition(value);
	}
}
