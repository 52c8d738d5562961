package blob.dynamics8;

/**
 * Parses numbers in the mixer's text format.
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * Reads a frequency in Hz. A "k" marks the decimal point of a value in kHz, e.g. "1k25" is 1250
	 * and "10k0" is 10000; "125.0" is 125.
	 */
	public static float parseFrequency(String text) {
		String s = text.trim();
		int k = s.indexOf('k');
		if (k < 0) {
			return Float.parseFloat(s);
		}
		return Float.parseFloat(s.substring(0, k) + "." + s.substring(k + 1)) * 1000f;
	}
}
