/*
 * Configures a vintage plate reverb slot. Reset binds the mix key to the block's fxLevel and four
 * keys to block channels 0 through 3. Pre-delay uses an inline LinearAxis instead of the shared
 * predelay axis that several other reverbs here use.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class VintagePlate extends EffectSlotBase {

	public VintagePlate(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( ParamKeys.mix, block.fxLevel );
		setParam( "pDly", block.channels[ 0 ].floatBinding(new LinearAxis(0.0f, 250.0f, 1.0f, " ms", 0, "PRE DLY", 0.0f)));
		// The initializer sets digits to 3 after construction.
		setParam( "decay", block.channels[ 1 ].floatBinding(new LabeledAxis(1.0f, 6.0f, 100.0f, " s", 2, "DECAY", 0.0f) {{
			digits = 3;
		}}));
		setParam( "lc", block.channels[ 2 ].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam( "color", block.channels[ 3 ].floatBinding(new LinearAxis(-20.0f, 20.0f, 1.0f, "", 0, "COLOR", 0.0f)));
	}

	@Override public String getModuleName() { return "Vintage Plate"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.REVERB; }

	@Override public String getTag() { return "wing_fx_v-plate_sm"; }

}
