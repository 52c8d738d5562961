/*
 * Configures a delay effect slot. Reset binds the mix key to the block's shared fxLevel model and
 * maps block channels 0 and 1 to the time and feedback parameters.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class BbdDelay extends EffectSlotBase {

	public BbdDelay(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( ParamKeys.mix, block.fxLevel );
		// The double-brace instance initializer runs after the LinearAxis constructor, so digits
		// ends as 3 whatever the constructor set.
		setParam( "t", block.channels[ 0 ].floatBinding( new LinearAxis( 0.0f, 100.0f, 0.1f, " ms", 1, "Time", 0.0f ) {{
			digits = 3;
		}} ) );
		setParam( "feed", block.channels[ 1 ].floatBinding(new DelayReverb.PercentParam("Feed")));
	}

	@Override public String getModuleName() { return "BBD Delay"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.DELAY; }

	@Override public String getTag() { return "wing_fx_bbd-dl_sm"; }

}
