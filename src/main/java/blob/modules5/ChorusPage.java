/*
 * Maps chorus parameters from bank slots 0–5, 8 and 9 to named keys when reset runs; slots 6 and 7
 * are left unbound. The constructor takes an SqEffectChain, which is a Rack, so it fits
 * ModulePage's bound.
 */
package blob.modules5;

import blob.rack4.Rack;
import blob.rack2.ModuleCategory;
import blob.sqrack.SqEffectChain;

public final class ChorusPage extends ModulePage<Rack<?>> {
	public ChorusPage(SqEffectChain bank) {
		super(bank);
	}

	@Override
	public final void reset() {
		setParam("halfSine", bank.params[0].toggleBinding("Half sine", 1));
		setParam("lfoSplit", bank.params[1].toggleBinding("LFO split", 1));
		setParam("rate", bank.params[2].createFloat("Rate"));
		setParam("depth", bank.params[3].createFloat("Depth"));
		setParam("stMode", bank.params[4].toggleBinding("Wide", 1));
		setParam("multiVoice", bank.params[5].toggleBinding("Multi voice", 1));
		setParam("panSpeed", bank.params[8].createFloat("Pan speed"));
		// Pan depth is a slider rather than a plain float, with the same arguments that
		// DoublerPage uses for its pan depth.
		setParam("panDepth", bank.params[9].sliderBinding("Pan depth", 0, 0x140, 1, false, "", 0, 0));
	}

	@Override
	public final String getModuleName() {
		return "Chorus";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
}
