/*
 * Sweep filter module that adds a rate slider and a waveform choice to the shared sweep filter
 * parameters from the base reset.
 */
package blob.effect2;

public final class SweepFilterAuto2 extends SweepFilterBase {
	protected SweepFilterAuto2(RackEffect $o) { super($o); }

	@Override public final void reset() {
		super.reset();
		
		setParam("rate", bank.params[11].sliderBinding("Rate", 0.02f, 10f, 0.01f, false, " Hz", 1, 0f));
		setParam("waveform", bank.params[12].integerBinding(Tremolo.waveformOptions()));
	}

	@Override public final String getModuleName() { return "Sweep Filter Auto 2"; }
}
