package blob.effect2;

import blob.rack2.Module;

/**
 * Common parent for every effect module, so each one reads its sliders from the owning
 * RackEffect's params array.
 */
public abstract class ModuleBase extends Module<RackEffect> {

	/** The owning RackEffect under the name the sweep filters read it by; the same as bank. */
	protected final RackEffect effect;

	protected ModuleBase(RackEffect bank) { super(bank); this.effect = bank; }

}
