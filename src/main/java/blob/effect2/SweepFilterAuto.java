/*
 * Keeps the base sweep filter bindings and adds upper and lower auto gains on parameters 9 and 10,
 * each from -80 to 0 dB.
 */
package blob.effect2;

public final class SweepFilterAuto extends SweepFilterBase {

	protected SweepFilterAuto(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		super.reset();
		setParam("uGain", bank.params[9].sliderBinding(
				"Auto Upper Gain", -80, 0, 0.5f, false, " dB", 1, 0
		));
		setParam("lGain", bank.params[10].sliderBinding(
				"Auto Lower Gain", -80, 0, 0.5f, false, " dB", 1, 0
		));
	}

	@Override public final String getModuleName() { return "Sweep Filter Auto"; }

}
