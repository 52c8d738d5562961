/*
 * Configures a room reverb slot. Reset binds the mix key to the block's fxLevel and thirteen keys
 * to block channels 0 through 12 in order. Eleven of them are float axes, while freeze and add, on
 * channels 9 and 12, are toggle bindings instead.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class VRoom extends EffectSlotBase {

	public VRoom(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( ParamKeys.mix, block.fxLevel );
		setParam( "pDly", block.channels[ 0 ].floatBinding(new HallReverbEffect.PredelayParam()));
		setParam( "size", block.channels[ 1 ].floatBinding(new LinearAxis(1.0f, 50.0f, 1.0f, "", 0, "Size", 0.0f)));
		// The anonymous subclass's initializer runs after the constructor, so digits ends as 3
		// regardless of the value passed in.
		setParam( "decay", block.channels[ 2 ].floatBinding(new LabeledAxis(0.1f, 20.0f, 100.0f, " s", 2, "Decay", 0.0f) {{
			digits = 3;
		}}));
		setParam( "dens", block.channels[ 3 ].floatBinding(new LinearAxis(1.0f, 30.0f, 1.0f, "", 0, "Density", 0.0f)));
		// This key reuses DelayReverb's percent axis with its own label.
		setParam( "erLevel", block.channels[ 4 ].floatBinding(new DelayReverb.PercentParam("Er. Level")));
		setParam( "loMult", block.channels[ 5 ].floatBinding(new LabeledAxis(0.1f, 10.0f, 100.0f, "", 2, "Lo Mult.", 0.0f)));
		setParam( "hiMult", block.channels[ 6 ].floatBinding(new LabeledAxis(0.1f, 10.0f, 100.0f, "", 2, "Hi Mult.", 0.0f)));
		setParam( "lc", block.channels[ 7 ].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam( "hi", block.channels[ 8 ].floatBinding(new HallReverbEffect.HiCutParam()));
		setParam( "freeze", block.channels[ 9 ].toggleBinding("Freeze", 1));
		// ER Left and ER Right are separate keys with the same axis shape on channels 10 and 11.
		setParam( "erLeft", block.channels[ 10 ].floatBinding(new LinearAxis(0.0f, 200.0f, 1.0f, " ms", 0, "ER Left", 0.0f)));
		setParam( "erRight", block.channels[ 11 ].floatBinding(new LinearAxis(0.0f, 200.0f, 1.0f, " ms", 0, "ER Right", 0.0f)));
		setParam( "add", block.channels[ 12 ].toggleBinding("Add", 1));
	}

	@Override public String getModuleName() { return "V-ROOM"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.REVERB; }

	@Override public String getTag() { return "wing_fx_v-room_sm"; }

}
