/*
 * Configures a vintage reverb slot. Reset binds the mix key to the block's fxLevel, seven float
 * keys to block channels 0 through 6 and two toggle keys to channels 7 and 8.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.mixer13.ParamKeys;
import blob.format.Formats;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class VintageReverb extends EffectSlotBase {

	public VintageReverb(final EffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		setParam( ParamKeys.mix, block.fxLevel );
		setParam( "pDly", block.channels[ 0 ].floatBinding(new LinearAxis(0.0f, 120.0f, 1.0f, " ms", 0, "Predelay", 0.0f)));
		// Decay is a LinearAxis whose initializer sets digits to 3 after construction.
		setParam( "decay", block.channels[ 1 ].floatBinding(new LinearAxis(0.4f, 4.5f, 0.05f, " s", 2, "Decay", 0.0f) {{
			digits = 3;
		}}));
		setParam( "loMult", block.channels[ 2 ].floatBinding(new LabeledAxis(0.5f, 2.0f, 50.0f, "", 2, "Lo multi", 0.0f)));
		setParam( "hiMult", block.channels[ 3 ].floatBinding(new LabeledAxis(0.25f, 0.67f, 50.0f, "", 2, "Hi multi", 0.0f)));
		setParam( "modSpd", block.channels[ 4 ].floatBinding(new LinearAxis(0.0f, 100.0f, 1.0f, " %", 0, "Modulate", 0.0f)));
		setParam( "lc", block.channels[ 5 ].floatBinding(new HallReverbEffect.LoCutParam()));
		// The Hi-Cut axis overrides formatValue: the value is first converted by fractionToRaw and
		// then printed with Formats.formatCount, so its display no longer goes through the
		// inherited formatValue.
		setParam( "hi", block.channels[ 6 ].floatBinding(new LabeledAxis(5000.0f, 20000.0f, 30.0f, "", 0, "Hi-Cut", 0.0f) {
			@Override public String formatValue(final float value) {
				return Formats.formatCount(fractionToRaw(value));
            }
		}));
		// The output and transformer switches are toggle bindings rather than float axes.
		setParam( "out", block.channels[ 7 ].toggleBinding("OUTPUT", 1) );
		setParam( "trans", block.channels[ 8 ].toggleBinding("TRANSFORMER", 1) );
	}

	@Override public String getModuleName() { return "Vintage Reverb"; }
	@Override public ModuleCategory getCategory() { return ModuleCategory.REVERB; }

	@Override public String getTag() { return "wing_fx_v-rev_sm"; }

}
