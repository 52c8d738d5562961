/*
 * A symmetric -15 to 15 dB gain axis, labelled Gain unless another label is passed.
 */
package blob.param3;

import blob.ek.LinearAxis;

public final class EqGainParam extends LinearAxis {

	public EqGainParam() {
		this("Gain");
	}

	public EqGainParam(String label) {
		super(-15, 15, 0.1f, " dB", 1, label, 0.5f);
	}
}
