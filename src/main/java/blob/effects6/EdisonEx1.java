/*
 * Sets up a single-page stereo processor that binds eight controls to eqBands 0 to 7 of the shared
 * channel and exposes port 0 as its output. reset must run before output is read, because the
 * field is assigned only there.
 */
package blob.effects6;

import blob.binding3.FloatProperty;
import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

/**
 * Edison EX1: active/in-M/S/out-M/S toggles plus stereo spread, low-mid
 * frequency spread, balance, center distance and output gain.
 */
public final class EdisonEx1 extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_52";
	}

	/**
	 * Null until reset runs; after that it refers to the bank's port 0.
	 */
	public FloatProperty output;

	public EdisonEx1(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		// Port 0 passes its values through unchanged
		output = bank.getPort(0);
		output.source = (x -> x);

		setParam(ParamKeys.on, bank.eqBands[0]
		    .toggleBinding("Active", 1));
		setParam("msIn", bank.eqBands[1]
		    .toggleBinding("In M/S", 1));
		setParam("msOut", bank.eqBands[2]
		    .toggleBinding("Out M/S", 1));
		setParam("stSpread", bank.eqBands[3]
		    .sliderBinding("St. spread", -50, 50, 2.0f, false, "", 0, 0.0f));
		setParam("lmfSprd", bank.eqBands[4]
		    .sliderBinding("LMF sprd", -50, 50, 2.0f, false, "", 0, 0.0f));
		setParam("bal", bank.eqBands[5]
		    .sliderBinding("Balance", -50, 50, 2.0f, false, "", 0, 0.0f));
		setParam("centerDist", bank.eqBands[6]
		    .sliderBinding("Center dist", -50, 50, 2.0f, false, "", 0, 0.0f));
		// Active and Out gain use shared ParamKeys constants, while the other controls use plain
		// string keys.
		setParam(ParamKeys.gain, bank.eqBands[7]
		    .sliderBinding("Out gain", -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.0f));
	}

	@Override
	public String getModuleName() {
		return "Edison EX1";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.SPATIAL;
	}
}
