/*
 * Binds a two-band de-esser: four float controls on channels 0 to 3 for the low and high bands and
 * their side versions, then gender and mode selectors on channels 4 and 5.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.mixer13.ParamKeys;

public final class DualDeesser extends EffectSlotBase {

	public DualDeesser(EffectsBlock bank) {
		super(bank);
	}

	@Override
	public void reset() {
		// The four axes differ only in label, so a range change must be made in all four.
		Model low = bank.channels[0].floatBinding(new LinearAxis(0, 50,1f,"",0,"Low",0));
		setParam("low",low);
		Model high = bank.channels[1].floatBinding(new LinearAxis(0, 50,1f,"",0,"High",0));
		setParam("high",high);
		Model lowS = bank.channels[2].floatBinding(new LinearAxis(0, 50,1f,"",0,"Low (Side)",0));
		setParam("lowS",lowS);
		Model highS = bank.channels[3].floatBinding(new LinearAxis(0, 50,1f,"",0,"High (Side)",0));
		setParam("highS",highS);
		// Only mode uses a shared ParamKeys key; gender is stored under a plain string.
		Model gender = bank.channels[4].createSelectorWithConverter(new String[] { "f","m" }, "Gender", 0);
		setParam("gender",gender);
		Model mode = bank.channels[5].createSelectorWithConverter(new String[] { "st","ms" }, "Mode", 0);
		setParam(ParamKeys.mode,mode);
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DE_ESSER;
	}

	@Override
	public String getModuleName() {
		return "Dual Deesser";
	}
	
	@Override
	public String getTag() {
		return "wing_fx_de-s2_sm";
	}
}
