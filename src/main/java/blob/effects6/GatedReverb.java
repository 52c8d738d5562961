/*
 * Binds a gated reverb's ten controls to eqBands 0 to 9 of the shared channel in reset, each under
 * its own parameter key.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class GatedReverb extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_8";
	}

	public GatedReverb(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		setParam("pDly", bank.eqBands[0].preDelayBinding("Pre Delay"));
		// Decay is the only control here that passes a ninth argument, which selects another
		// sliderBinding overload.
		setParam("decay", bank.eqBands[1].sliderBinding("Decay", 140.0f, 1000.0f, 17.0f, false, " ms", 0, 0.0f, 3));
		// Attack uses the shared dynamics key from ParamKeys, while every other control here uses
		// a plain string key.
		setParam(ParamKeys.DynamicsParams.attack, bank.eqBands[2].sliderBinding("Attack", 0.0f, 30.0f, 1.0f, false, "", 0, 0.0f));
		setParam("dens", bank.eqBands[3].sliderBinding("Density", 1.0f, 50.0f, 1.0f, false, "", 0, 0.0f));
		setParam("spread", bank.eqBands[4].sliderBinding("Spread", 0, 100.0f, 2.0f, false, "", 0, 0.0f));
		// Level and Lo Cut come from dedicated helpers rather than explicit slider settings.
		setParam("setlevel", bank.eqBands[5].levelBinding("Level"));
		setParam("setlowcut", bank.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("hiShvFr", bank.eqBands[7].sliderBinding("Hi Shv Fr", 200.0f, 20000.0f, 50.0f, true, " Hz", 0, 0.0f));
		setParam("hiShvGn", bank.eqBands[8].sliderBinding("Hi Shv Gn", -30.0f, 0.0f, 0.5f, false, " dB", 1, 0.0f));
		setParam("diffuse", bank.eqBands[9].sliderBinding("Diffuse", 1.0f, 30.0f, 1.0f, false, "", 0, 0.0f));
	}

	@Override
	public String getModuleName() {
		return "Gated Reverb";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.GATED_REVERB;
	}
}
