package blob.em;

/**
 * A quartic calibration curve.
 */
final public class QuarticCurve implements Curve {
	private final double quartic;
	private final double cubic;
	private final double quadratic;
	private final double linear;
	private final double constant;

	public QuarticCurve(double quartic, double cubic, double quadratic, double linear, double constant) {
		this.quartic = quartic;
		this.cubic = cubic;
		this.quadratic = quadratic;
		this.linear = linear;
		this.constant = constant;
	}

	/**
	 * Converts the specified raw value to a value.
	 * 
	 * @param sensor Raw sensor value
	 * @return Calibrated value
	 */
	@Override
	public final float evaluate(float sensor) {
		// The result is computed in double and narrowed to float once.
		return (float)(this.quartic * Math.pow(sensor, 4) + this.cubic * Math.pow(sensor, 3) + this.quadratic * Math.pow(sensor, 2) + this.linear * sensor + this.constant);
	}
}
