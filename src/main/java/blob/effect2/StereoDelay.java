/*
 * Binds two delay times on parameters 1 and 2, with feedback and HF damping on 3 and 4. It then
 * ties the two delays together through a TempoSync, whose enabled and factor values become the
 * Link and factor controls. PingPongDelay and MultitapDelay reuse this final reset.
 */
package blob.effect2;

import blob.adapter2.DataAdapter;
import blob.fx4.ParamKeys;
import blob.model3.Model;
import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;
import blob.rack2.TempoSync;

public class StereoDelay extends ModuleBase {

	protected StereoDelay(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		final Model delayL = bank.params[1].sliderBindingFull(
				"Delay 1", 10, 1600, 4, false, " ms", 0, 0, 3
		);
		setParam("delayL", delayL);
		// Same range as Delay 1; only the final argument differs, 1 instead of 3.
		final Model delayR = bank.params[2].sliderBindingFull(
				"Delay 2", 10, 1600, 4, false, " ms", 0, 0, 1
		);
		setParam("delayR", delayR);
		setParam("fbk", bank.params[3].sliderBinding(
				"Feedback", 0, 100, 1, false, " %", 0, 0
		));
		setParam("hfDamp", bank.params[4].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		// Built after both delay models exist because TempoSync takes them in its constructor.
		final TempoSync tempoLink = new TempoSync(delayL, delayR);
		setParam("link", tempoLink.enabled).name = "Link";
		setParam("factor", tempoLink.factor);
		// setParam returns the registered entry, so its display name can be set in place.
		setParam(ParamKeys.gtKey,
			DataAdapter.of(Boolean.FALSE)
		).name = "Global Tap";
	}

	@Override public String getModuleName() { return "Stereo Delay"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.DELAY; }

}
