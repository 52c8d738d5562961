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

	/** Same as addChild (the name the channel-strip effects use for their sub-processors). */
	protected final void addModule(Node2 module, boolean cascading) {
		addChild(module, cascading);
	}

	/** Same as addChild (the name the effects use for their control lists). */
	protected final void addControl(Node2 control, boolean cascading) {
		addChild(control, cascading);
	}
}
