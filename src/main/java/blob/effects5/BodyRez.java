/*
 * Configures a one-parameter spatial effect slot. Reset binds only the body key to block channel
 * 0, and unlike the reverb and delay slots here it has no mix binding to fxLevel.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class BodyRez extends EffectSlotBase {

	public BodyRez(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( "body", block.channels[ 0 ].floatBinding(new LinearAxis(0.0f, 100.0f, 1.0f, "", 0, "Body", 0.0f)));
	}

	@Override public String getModuleName() { return "Bodyrez"; }

	@Override public ModuleCategory getCategory() { return ModuleCategory.SPATIAL; }

	@Override
	public String getTag() {
		return "wing_fx_body_sm";
	}
}
