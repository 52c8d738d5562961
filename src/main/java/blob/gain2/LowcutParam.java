/*
 * Frequency scale from 22 to 2500, step 0.025, labelled Lowcut, the default lowcut.
 */
package blob.gain2;

public final class LowcutParam extends FreqParam {

	public LowcutParam() {
		super(0.025f, 22.0f, 2500.0f);
	}

	@Override
	public final String getUnit() {
		return "Lowcut";
	}
}
