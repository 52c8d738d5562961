/*
 * Configures a plate reverb slot by binding parameter keys to block channels each time reset runs.
 * The mix key reuses the block's fxLevel model rather than a channel. Eleven keys take channels 0
 * through 10 in order, and several of them use the axis classes shared from HallReverbEffect.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class BluePlate extends EffectSlotBase {

	public BluePlate(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( ParamKeys.mix, block.fxLevel );
		// Channel indices are positional: moving a key to another index makes it drive a different
		// block channel.
		setParam( "pDly", block.channels[ 0 ].floatBinding(new HallReverbEffect.PredelayParam()));
		setParam( "size", block.channels[ 1 ].floatBinding(new LinearAxis(2.0f, 100.0f, 1.0f, "", 0, "Size", 50.0f)));
		// The anonymous subclass's instance initializer sets digits to 2 once the LabeledAxis
		// constructor has finished.
		setParam( "decay", block.channels[ 2 ].floatBinding(new LabeledAxis(0.2f, 5.0f, 100.0f, " s", 2, "Decay", 0.0f) {{
			digits = 2;
		}}));
		setParam( "bassMult", block.channels[ 3 ].floatBinding(new LabeledAxis(0.5f, 2.0f, 50.0f, "", 2, "Bass mult", 0.0f)));
		setParam( "damping", block.channels[ 4 ].floatBinding(new HallReverbEffect.DampingParam()));
		setParam( "lc", block.channels[ 5 ].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam( "hi", block.channels[ 6 ].floatBinding(new HallReverbEffect.HiCutParam()));
		setParam( "xOver", block.channels[ 7 ].floatBinding(new LabeledAxis(20.0f, 500.0f, 50.0f, " Hz", 0, "X-Over", 0.0f)));
		setParam( "modDepth", block.channels[ 8 ].floatBinding(new LinearAxis(1.0f, 50.0f, 1.0f, "", 0, "Mod depth", 0.0f)));
		setParam( "modSpeed", block.channels[ 9 ].floatBinding(new LinearAxis(0.0f, 100.0f, 1.0f, "", 0, "Mod speed", 0.0f)));
		setParam( "diff", block.channels[ 10 ].floatBinding(new HallReverbEffect.DiffusionParam()));
	}

	@Override public String getModuleName() { return "Blue Plate"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.REVERB; }

	@Override public String getTag() { return "wing_fx_bplate_sm"; }

}
