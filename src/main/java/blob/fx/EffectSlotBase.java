package blob.fx;

import blob.mixer34.Node2;
import blob.rack2.Module;

public abstract class EffectSlotBase extends Module<EffectsBlock> {

	/**
	 * The block this effect is built on; the same object as bank.
	 */
	protected final EffectsBlock block;

	public EffectSlotBase(EffectsBlock bank) {
		super(bank);
		this.block = bank;
	}
}
