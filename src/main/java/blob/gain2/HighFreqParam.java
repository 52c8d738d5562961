/*
 * Frequency scale limited to 800 to 20000 with step 1/28, the default for createHighFreq.
 */
package blob.gain2;

public final class HighFreqParam extends FreqParam {

	public HighFreqParam() {
		super(1f / 28f, 800f, 20000f);
	}
}
