/*
 * Shared control layout for every reverb type, with parameters 1 to 12 carrying predelay, decay,
 * diffusion, damping, rolloff, levels and modulation. Each subclass supplies only decayRange,
 * whose first two values become the Decay slider's minimum and maximum. GatedReverb adds one
 * control after calling this reset.
 */
package blob.effect2;

import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public abstract class ReverbBase extends ModuleBase {

	protected ReverbBase(RackEffect bank) { super(bank); }

	/**
	 * Must return at least two values, minimum then maximum in seconds; e.g. HallReverb returns
	 * {2, 6}.
	 */
	abstract protected float[] decayRange();

	@Override public void reset() {
		// The reverb layout starts at index 1, leaving parameter 0 unbound.
		setParam("pDly", bank.params[1].sliderBinding(
			"Predelay", 0f, 300f, 1f, false, " ms", 0, 0f
		));
		// Called once per reset, so every reset rebuilds the Decay range from the subclass.
		final float[] decays = decayRange();
		setParam("decay", bank.params[2].sliderBinding(
				"Decay", decays[0], decays[1], 0.05f, false, " s", 1, 0
		));
		setParam("diff", bank.params[3].sliderBinding(
				"Diffusion", 0f, 10, 0.1f, false, "", 0, 0
		));
		setParam("hfDamp", bank.params[4].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		setParam("lfRolloff", bank.params[5].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "LF Rolloff")
		));
		setParam("lrBassBoost", bank.params[6].sliderBinding(
				"LR Bass Boost", -15, 15, 0.1f, false, " dB", 1, 0.5f
		));
		setParam("erLevel", bank.params[7].sliderBinding(
				"ER Level", -12, 12, 0.1f, false, " dB", 1, 0.5f
		));
		setParam("lrLevel", bank.params[8].sliderBinding(
				"LR Level", -12, 12, 0.1f, false, " dB", 1, 0.5f
		));
		setParam("modDepth", bank.params[9].sliderBinding(
				"Mod Depth", 0, 1, 0.1f, false, "", 1, 0
		));
		setParam("erRolloff", bank.params[10].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "ER Rolloff")
		));
		setParam("modRate", bank.params[11].sliderBinding(
				"Mod Rate", 0, 20, 0.1f, false, " Hz", 1, 0
		));
		// LF damping uses the FrequencyParam constructor that takes only a label, so its range is
		// set inside FrequencyParam.
		setParam("lfDamping", bank.params[12].frequencyBinding(
				new FrequencyParam("LF Damping")
		));
	}

	@Override public final ModuleCategory getCategory() { return ModuleCategory.REVERB; }

}
