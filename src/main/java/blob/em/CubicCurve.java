package blob.em;

/**
 * A cubic calibration curve.
 */
final public class CubicCurve implements Curve {
	private final double cubic;
	private final double quadratic;
	private final double linear;
	private final double constant;

	public CubicCurve(double cubic, double quadratic, double linear, double constant) {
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
		// The result is narrowed to float only at the end.
		return (float)(this.cubic * Math.pow(sensor, 3) + this.quadratic * Math.pow(sensor, 2) + this.linear * sensor + this.constant);
	}
}
