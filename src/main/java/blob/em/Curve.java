package blob.em;

/**
 * Generic interface for calibration curves.
 */
public interface Curve {
	/**
	 * Maps the raw sensor value by running it through the calibration
	 * curve and returning the resulting value.
	 *
	 * @param sensor Sensor value
	 * @return Target value
	 */
	public float evaluate(float sensor);
}
