/*
 * Frequency scale from 160 to 20000, step 0.025, labelled Highcut, the default highcut.
 */
package blob.gain2;

public final class HighcutParam extends FreqParam {

	public HighcutParam() {
		super(0.025f, 160.0f, 20000.0f);
	}

	@Override
	public final String getUnit() {
		return "Highcut";
	}
}
