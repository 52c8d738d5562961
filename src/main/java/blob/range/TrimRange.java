/*
 * A dB scale from -24 to 0 in 1 dB steps, with a step fraction of 1/24.
 */
package blob.range;

public final class TrimRange extends DbRange {

	public TrimRange() {
		super("Trim", -24f, 0f, 1f, 0);
	}
}
