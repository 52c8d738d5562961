/*
 * Binds the doubler parameters from bank slots 3–8 to named keys on reset; slots 0–2 are not bound
 * by this page.
 */
package blob.modules5;

import blob.rack4.Rack;
import blob.rack2.ModuleCategory;
import blob.sqrack.SqEffectChain;

public final class DoublerPage extends ModulePage<Rack<?>> {
	public DoublerPage(SqEffectChain bank) {
		super(bank);
	}

	@Override
	public final void reset() {
		setParam("delaySeparation", bank.params[5].createFloat("Delay separation"));
		setParam("thickness", bank.params[3].createFloat("Thickness"));
		setParam("wide", bank.params[4].toggleBinding("Wide", 1));
		setParam("autopanSpeed", bank.params[7].createFloat("Pan speed"));
		setParam("autopanDepth", bank.params[8].sliderBinding("Pan depth", 0, 0x140, 1, false, "", 0, 0));
		setParam("quadTrack", bank.params[6].toggleBinding("Quad track", 1));
	}

	@Override
	public final String getModuleName() {
		return "A.D.T Doubler";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
}
