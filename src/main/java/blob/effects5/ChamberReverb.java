/*
 * Configures a chamber reverb slot. Reset binds the mix key to the block's fxLevel and fifteen
 * parameter keys to block channels 0 through 14 in order. Most axes come from HallReverbEffect and
 * diffusion comes from RoomReverb, while the rest are built inline. The two echo-gain keys use
 * anonymous DecibelRuler subclasses that change only the label.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;
import blob.ep.DecibelAxis;

public final class ChamberReverb extends EffectSlotBase {

	public ChamberReverb(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		// fxLevel is a block-wide model, not a channel binding, so it takes none of the channel
		// indices below.
		setParam( ParamKeys.mix, block.fxLevel );
		setParam( "pDly", block.channels[ 0 ].floatBinding(new HallReverbEffect.PredelayParam()));
		setParam( "size", block.channels[ 1 ].floatBinding(new LinearAxis(4.0f, 76.0f, 0.5f, "", 1, "SIZE", 0.0f)));
		setParam( "decay", block.channels[ 2 ].floatBinding(new LabeledAxis(0.3f, 25.0f, 100.0f, " s", 2, "DECAY", 0.0f)));
		setParam( "bassMult", block.channels[ 3 ].floatBinding(new LabeledAxis(0.25f, 4.0f, 100.0f, "", 2, "BASS MULT", 0.0f)));
		setParam( "damping", block.channels[ 4 ].floatBinding(new HallReverbEffect.DampingParam()));
		setParam( "lc", block.channels[ 5 ].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam( "hi", block.channels[ 6 ].floatBinding(new HallReverbEffect.HiCutParam()));
		setParam( "shape", block.channels[ 7 ].floatBinding(new HallReverbEffect.ShapeParam()));
		setParam( "spread", block.channels[ 8 ].floatBinding(new HallReverbEffect.SpreadParam()));
		setParam( "diff", block.channels[ 9 ].floatBinding(new RoomReverb.DiffusionParam()));
		setParam( "spin", block.channels[ 10 ].floatBinding(new LinearAxis(0.0f, 100.0f, 1.0f, "", 0, "SPIN", 0.0f)));
		// Left and right echo times are separate keys on channels 11 and 12 with identical axes,
		// so each side can be set on its own.
		setParam( "echoL", block.channels[ 11 ].floatBinding(new LinearAxis(0.0f, 300.0f, 1.0f, " ms", 0, "ECHO L", 0.0f)));
		setParam( "echoR", block.channels[ 12 ].floatBinding(new LinearAxis(0.0f, 300.0f, 1.0f, " ms", 0, "ECHO R", 0.0f)));
		// getLabel is the only override, so the range and formatting come from DecibelRuler
		// unchanged.
		setParam( "echoGainL", block.channels[ 13 ].floatBinding(new DecibelAxis.DecibelRuler() { @Override public String getLabel() { return "ECHO L GAIN"; } }));
		// Right echo gain on channel 14.
		setParam( "echoGainR", block.channels[ 14 ].floatBinding(new DecibelAxis.DecibelRuler() { @Override public String getLabel() { return "ECHO R GAIN"; } }));
	}

	@Override public String getModuleName() { return "Chamber Reverb"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.REVERB; }

	@Override public String getTag() { return "wing_fx_ambi_sm"; }

}
