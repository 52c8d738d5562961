/*
 * Binds a chorus with four numbered switches on channels 0 to 3, a MONO/STEREO input mode choice
 * on channel 4 and a dry toggle on channel 5; it registers no mix key and no fxLevel binding.
 */
package blob.effects5;

import blob.rack2.ModuleCategory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;

public final class DimensionChorus extends EffectSlotBase {

	public DimensionChorus(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {

		// Each switch label is just its number, and keys sw1 to sw4 follow channel order.
		Model sw1 = bank.channels[0].toggleBinding("1", 1);
		setParam("sw1",sw1);
		Model sw2 = bank.channels[1].toggleBinding("2", 1);
		setParam("sw2",sw2);
		Model sw3 = bank.channels[2].toggleBinding("3", 1);
		setParam("sw3",sw3);
		Model sw4 = bank.channels[3].toggleBinding("4", 1);
		setParam("sw4",sw4);

		Model mode = bank.channels[4].createConvertedChoice(new String[] { "MONO","STEREO" }, "Mode", 0);
		setParam("inMode",mode);
		
		Model dry = bank.channels[5].toggleBinding("Dry", 1);
		setParam("dry",dry);
	}

	@Override
	public String getModuleName() {
		return "Dimension Chorus";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

	@Override
	public String getTag() {
		return "wing_fx_dimcrs_sm";
	}

}
