/*
 * Binds a single delay line: delay time, feedback and HF damping sit on parameters 1, 3 and 4,
 * plus a global-tap flag that starts false. TapeEchoDelay inherits this final layout.
 */
package blob.effect2;

import blob.adapter2.DataAdapter;
import blob.fx4.ParamKeys;
import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public class MonoDelay extends ModuleBase {

	protected MonoDelay(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		// Parameters 0 and 2 stay unbound in this layout.
		setParam("t", bank.params[1].sliderBindingFull(
				"Delay Time", 10, 1600, 4, false, " ms", 0, 0, 3
		));
		setParam("fbk", bank.params[3].sliderBinding(
				"Feedback", 0, 100, 1, false, " %", 0, 0
		));
		setParam("hfDamp", bank.params[4].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		setParam(ParamKeys.gtKey,
			DataAdapter.of(Boolean.FALSE)
		);
	}

	/**
	 * Left open so TapeEchoDelay can rename it.
	 */
	@Override public String getModuleName() { return "Mono Delay"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.DELAY; }

}
