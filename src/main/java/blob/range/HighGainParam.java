/*
 * A DbRange labelled "Gain", built with the fixed arguments 6, 55, 1 and 0.
 */
package blob.range;

public final class HighGainParam extends DbRange {

	public HighGainParam() {
		super("Gain", 6.0F, 55.0F, 1.0F, 0);
	}

}
