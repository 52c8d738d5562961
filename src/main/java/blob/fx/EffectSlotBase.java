package blob.fx;

import blob.rack2.Module;

public abstract class EffectSlotBase extends Module<EffectsBlock> {

	public EffectSlotBase(EffectsBlock bank) {
		super(bank);
	}
}
