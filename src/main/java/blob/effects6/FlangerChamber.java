/*
 * Binds a flanger, a chamber reverb and a mix control to eqBands 0 to 11 of the shared channel,
 * twelve bands in order. All bindings are made in reset under string keys.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class FlangerChamber extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_5";
	}

	public FlangerChamber(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {

		// Flanger controls
		setParam("speed", bank.eqBands[0].sliderBinding("Speed", 0.05f, 4.0f, 50.0f, true, " Hz", 2, 0.0f));
		setParam("depth", bank.eqBands[1].simpleSliderBinding("Depth", 5.0f));
		setParam("delay", bank.eqBands[2].sliderBinding("Delay", 0.5f, 20.0f, 50.0f, true, " ms", 1, 0.0f));
		setParam("phase", bank.eqBands[3].sliderBinding("Phase", 0.0f, 180.0f, 5.0f, false, "", 0, 0.0f));
		setParam("feed", bank.eqBands[4].sliderBinding("Feed", -90, 90, 5.0f, false, "", 0, 0.0f));
		setParam("pan", bank.eqBands[5].simpleSliderBinding("Pan", 5.0f));

		// Chamber controls
		setParam("pDly", bank.eqBands[6].preDelayBinding("Pre Delay"));
		// Decay passes a ninth argument, so it uses a different sliderBinding overload from the
		// eight-argument calls around it.
		setParam("decay", bank.eqBands[7].sliderBinding("Decay", 0.1f, 5.0f, 50.0f, true, " s", 2, 0.0f, 3));
		setParam("size", bank.eqBands[8].sliderBinding("Size", 2.0f, 100, 2.0f, false, "", 2, 0.0f));
		setParam("damping", bank.eqBands[9].sliderBinding("Damping", 1.0f, 20.0f, 50, true, " kHz", 2, 0.0f));
		setParam("setlowcut", bank.eqBands[10].lowCutBinding("Lo Cut"));

		// Mix
		setParam("mix", bank.eqBands[11].simpleSliderBinding("Mix", 2.0f));
	}

	@Override
	public String getModuleName() {
		return "Flanger + Chamber";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
}
