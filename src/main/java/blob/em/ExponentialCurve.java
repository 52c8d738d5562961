package blob.em;

/**
 * An exponential calibration curve.
 */
final public class ExponentialCurve implements Curve {
	private final double amplitude = 0.05003106118;
	private final double rate = 9.2097857468;
	private final double offset = -0.0045094386306;

	/**
	 * Converts the specified raw value to a value.
	 * 
	 * @param sensor Raw sensor value
	 * @return Calibrated value
	 */
	@Override
	public final float evaluate(float sensor) {
		// Evaluated in double and narrowed to float, which can overflow to infinity for large
		// inputs.
		return (float)(amplitude * Math.exp(rate * sensor) + offset);
	}
}
