/*
 * Binds a combined delay and reverb effect: reset() maps bank channels 0 through 10 to delay,
 * feedback, send and reverb keys, with the mix key on the bank's fxLevel model. The nested
 * PercentParam axis is public and is reused by other effects, such as DoubleVocal.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;

public final class DelayReverb extends EffectSlotBase {

	public DelayReverb(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {
		
		setParam(ParamKeys.mix, bank.fxLevel);
		LinearAxis time = new LinearAxis(1, 3000,1f," ms",0,"Time",0);
		// Time alone raises its digits to three; the axis instance is new, so no other axis
		// changes.
		time.digits = 3;
		setParam("t", bank.channels[0].floatBinding(time));
		setParam("fbk", bank.channels[1].floatBinding(new PercentParam("Feedback")));
		// HallReverbEffect cut and predelay axes are reused with custom labels so the labels tell
		// the delay path from the reverb path.
		setParam("feedHc", bank.channels[2].floatBinding(new HallReverbEffect.HiCutParam("Feed Hi-Cut")));
		setParam("dlyLevel", bank.channels[3].floatBinding(new PercentParam("Dly Lvl")));
		setParam("dlyToRev", bank.channels[4].floatBinding(new PercentParam("Dly->Rev")));
		setParam("pDly", bank.channels[5].floatBinding(new HallReverbEffect.PredelayParam()));
		setParam("size", bank.channels[6].floatBinding(new LinearAxis(2, 100, 1, "", 0, "Size", 0)));
		setParam("decay", bank.channels[7].floatBinding(new LabeledAxis(0.1f, 5, 50, " s", 1, "Decay", 0)));
		setParam("damping", bank.channels[8].floatBinding(new HallReverbEffect.DampingParam()));
		setParam("revLcut", bank.channels[9].floatBinding(new HallReverbEffect.LoCutParam("Rev Lo-Cut")));
		setParam("inToRev", bank.channels[10].floatBinding(new PercentParam("In->Rev")));
	}

	@Override
	public String getModuleName() {
		return "Delay / Reverb";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}

	@Override
	public String getTag() {
		return "wing_fx_del-rev_sm";
	}
	
	/**
	 * Shared axis for percentage controls; only the label varies between uses.
	 */
	public static final class PercentParam extends LinearAxis {
		public PercentParam(String name) {
			super(0, 100, 1, " %", 0, name, 0);
		}
	}

}
