/*
 * Frequency scale from 22 to 500, step 1/28, the default low-band range for lowFreqEnvelope.
 */
package blob.gain2;

public final class LowFreqParam extends FreqParam {

	public LowFreqParam() {
		super(1f / 28f, 22f, 500f);
	}
}
