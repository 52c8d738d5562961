/*
 * Configures a compressor whose controls fill a run of consecutive eqBands beginning at a
 * caller-chosen index, with its output on a caller-chosen port. The constructor only stores
 * startIndex, slot and withActive; reset reads them to pick the port and walk the bands.
 */
package blob.effects6;

import blob.binding3.FloatProperty;
import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

/**
 * Fair Comp: compressor whose controls start at a given band index,
 * optionally preceded by an Active toggle, with its output taken from a
 * given port.
 */
public final class FairComp extends BaseEffect implements Propagator {

	@Override
	public String getTag() {
		return "wing_fx_fair_sm";
	}

	public FloatProperty output;
	private final int startIndex;
	private final boolean withActive;
	/**
	 * Index of the bank port that reset takes as output.
	 */
	private final int slot;

	public FairComp(final AbstractChannel ch, final int startIndex,
	    final int slot, final boolean withActive) {
		super(ch);
		this.slot = slot;
		this.startIndex = startIndex;
		this.withActive = withActive;
	}

	@Override
	public void reset() {
		output = bank.getPort(slot);
		output.source = (x -> x);

		// The cursor advances after each binding except the last. With startIndex 0 and withActive
		// true, Active is band 0 and Balance is band 6; without the toggle, In gain is band 0 and
		// Balance is band 5.
		int i = startIndex;
		if (withActive) {
			setParam(ParamKeys.on, bank.eqBands[i++]
			    .toggleBinding("Active", 1));
		}

		setParam(ParamKeys.DynamicsParams.inGain, bank.eqBands[i++]
		    .sliderBinding("In gain", -20.0f, 0.0f, 0.5f, false, " dB", 1, 1.0f));
		setParam(ParamKeys.DynamicsParams.thr, bank.eqBands[i++]
		    .sliderBinding("Thr", 0.0f, 10.0f, 0.5f, false, "", 1, 0.0f));
		setParam("t", bank.eqBands[i++]
		    .sliderBinding("Time", 1.0f, 6.0f, 1.0f, false, "", 0, 0.0f));
		setParam("bias", bank.eqBands[i++]
		    .simpleSliderBinding("Bias", 2.0f));
		setParam(ParamKeys.gain, bank.eqBands[i++]
		    .sliderBinding("Out gain", -18.0f, 6.0f, 0.5f, false, " dB", 1, 0.75f));
		setParam("bal", bank.eqBands[i]
		    .sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0.5f));
	}

	@Override
	public String getModuleName() {
		return "Fair Comp";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}
}
