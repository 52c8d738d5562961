/*
 * Binds a vocal doubler: a five-way mode selector on channel 0 and two percentage controls, mix
 * and spread, built from DelayReverb.PercentParam.
 */
package blob.effects5;

import blob.rack2.ModuleCategory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.mixer13.ParamKeys;

public final class DoubleVocal extends EffectSlotBase {

	public DoubleVocal(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {
		
		Model model = bank.channels[0].createSelectorWithConverter(new String[] {  "TIGHT","LOOSE","GROUP","DETUNE","THICK" }, "Mode", 0);
		setParam(ParamKeys.mode,model);

		// Here mix is a channel-1 control under the literal key "mix", not the bank's fxLevel
		// model used by the reverbs.
		Model mix = bank.channels[1].floatBinding(new DelayReverb.PercentParam("Mix"));
		setParam("mix",mix);

		Model spread = bank.channels[2].floatBinding(new DelayReverb.PercentParam("Spread"));
		setParam("spread",spread);
	}

	@Override
	public String getModuleName() {
		return "Double Vocal";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.PITCH;
	}

	@Override
	public String getTag() {
		return "wing_fx_double_sm";
	}

}
