/*
 * Frequency scale from 40 to 1000, step 1/28, labelled Lowcut, returned by createLowCutFreq.
 */
package blob.gain2;

public final class LowcutFineParam extends FreqParam {

	public LowcutFineParam() {
		super(1f / 28f, 40f, 1000f);
	}

	@Override
	public final String getUnit() {
		return "Lowcut";
	}
}
