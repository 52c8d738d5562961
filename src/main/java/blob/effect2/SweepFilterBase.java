package blob.effect2;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.param3.EqGainParam;
import blob.param3.FrequencyParam;
import blob.param3.QParam;
import blob.rack2.ModuleCategory;

/**
 * Base module providing shared parameter configuration for sweep filter modules.
 * <p>
 * Registers the enable switch, the filter type (LPF, HPF, PEQ, Shelf, Bandpass),
 * upper/lower frequency, Q and gain controls, and the attack time.
 */
abstract class SweepFilterBase extends ModuleBase {
	protected SweepFilterBase(RackEffect $o) { super($o); }

	/**
	 * Slot indices into params are fixed per slot: 0 enable, 2 type, 3/4 upper/lower frequency,
	 * 5/6 upper/lower Q, 7/8 upper/lower gain, 13 attack.
	 */
	@Override public void reset() {
		setParam("enable", bank.params[0].switchBinding(null, 0, 1));
		
		// The Bandpass entry pairs 4 with 8 while the others repeat their index, so the two
		// numbers of a choice need not match.
		Model m = bank.params[2].integerBinding(new ChoiceScale("Sweep Type", new TextChoice[] {
			new TextChoice("LPF", 0, 0),
			new TextChoice("HPF", 1, 1),
			new TextChoice("PEQ", 2, 2),
			new TextChoice("Shelf", 3, 3),
			new TextChoice("Bandpass", 4, 8),
		}));
		setParam("sweepType", m);
		setParam("upperFreq", bank.params[3].floatBinding(new FrequencyParam("Upper Freq")));
		setParam("upperQ", bank.params[5].floatBinding(new QParam("Upper Q")));
		setParam("upperGain", bank.params[7].floatBinding(new EqGainParam("Upper Gain")));
		setParam("lowerFreq", bank.params[4].floatBinding(new FrequencyParam("Lower Freq")));
		setParam("lowerQ", bank.params[6].floatBinding(new QParam("Lower Q")));
		setParam("lowerGain", bank.params[8].floatBinding(new EqGainParam("Lower Gain")));
		
		// Attack spans 0 to 1 ms in steps of 0.05.
		m = bank.params[13].sliderBinding("Attack", 0f, 1f, 0.05f, false, " ms", 1, 0f);
		setParam(ParamKeys.DynamicsParams.attack, m);
	}

	@Override public ModuleCategory getCategory() { return ModuleCategory.FILTER; }
}
