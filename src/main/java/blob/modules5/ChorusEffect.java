/*
 * Page for the symphonic chorus in the modulation category; reset binds bank params 2 and 3 as
 * frequency, under the shared ParamKeys.freq key, and depth, under "depth".
 */
package blob.modules5;

import blob.sqrack.SqEffectChain;
import blob.mixer13.ParamKeys;
import blob.rack4.Rack;
import blob.rack2.ModuleCategory;

/** Symphonic chorus panel with frequency and depth controls. */
public final class ChorusEffect extends ModulePage<Rack<?>> {

	/** @param rack the patch being edited */
	public ChorusEffect (final SqEffectChain rack) {
		super (rack);
	}

	@Override
	public final void reset () {
		final var freq = this.bank.params[2].createFloat ("Freq");
		setParam (ParamKeys.freq, freq);
		setParam ("depth", this.bank.params[3].createFloat ("Depth"));
	}

	@Override
	public final String getModuleName () {
		return "Symphonic chorus";
	}

	@Override
	public final ModuleCategory getCategory () {
		return ModuleCategory.MODULATION;
	}

}
