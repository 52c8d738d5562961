/*
 * Binds a reverb effect's controls to the effects bank: reset() pairs bank channels 0 through 16,
 * in index order, with parameter keys, each through an axis that sets its range and label. The mix
 * key is tied to the bank's shared fxLevel model instead of a channel. Several axes are reused
 * from HallReverbEffect and RoomReverb so these controls match those effects.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.ep.DecibelAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.mixer13.ParamKeys;

public final class ConcertReverb extends EffectSlotBase {

	public ConcertReverb(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {
		
		// Mix is not on a numbered channel, so channel 0 starts at predelay.
		setParam(ParamKeys.mix, bank.fxLevel);
		setParam("pDly", bank.channels[0].floatBinding(new HallReverbEffect.PredelayParam()));
		setParam("size", bank.channels[1].floatBinding(new LinearAxis(20, 76, 0.5f, "", 1, "Size", 0)));
		
		LabeledAxis decay = new LabeledAxis(0.3f, 29, 50, " s", 2, "Decay", 0);
		// Only this decay axis gets three digits; other LabeledAxis instances keep their own
		// value.
		decay.digits = 3;
		setParam("decay", bank.channels[2].floatBinding(decay));
		
		setParam("bassMult", bank.channels[3].floatBinding(new LabeledAxis(0.25f, 4, 100, "", 2, "Bas Mult.", 0)));
		
		setParam("damping", bank.channels[4].floatBinding(new HallReverbEffect.DampingParam()));
		setParam("lc", bank.channels[5].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam("hi", bank.channels[6].floatBinding(new HallReverbEffect.HiCutParam()));
		setParam("shape", bank.channels[7].floatBinding(new LinearAxis(0, 50, 1, "", 0, "Shape", 0)));
		setParam("spread", bank.channels[8].floatBinding(new HallReverbEffect.SpreadParam()));
		setParam("diff", bank.channels[9].floatBinding(new RoomReverb.DiffusionParam()));
		setParam("depth", bank.channels[10].floatBinding(new LinearAxis(1, 16, 1, "", 0, "Depth", 0)));
		// The two reflection axes are the same RoomReverb.EchoParam type and differ only by label.
		setParam("reflL", bank.channels[11].floatBinding(new RoomReverb.EchoParam("Refl. L")));
		setParam("reflR", bank.channels[12].floatBinding(new RoomReverb.EchoParam("Refl. R")));
		
		// Both reflection gains use anonymous DecibelRuler subclasses only to give each its own
		// label; everything else is inherited from the ruler.
		Model<Float> flL = bank.channels[13].floatBinding(new DecibelAxis.DecibelRuler() {
			@Override
			public String getLabel() {
				return "Refl. L GAIN";
			}
		});
		
		setParam("reflGainL", flL);
		
		Model<Float> flR = bank.channels[14].floatBinding(new DecibelAxis.DecibelRuler() {
			@Override
			public String getLabel() {
				return "Refl. R GAIN";
			}
		});
		setParam("reflGainR", flR);
		
		setParam("spin", bank.channels[15].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Spin", 0)));
		setParam("chorus", bank.channels[16].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Chorus", 0)));
	}

	@Override
	public String getModuleName() {
		return "Concert Reverb";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}

	@Override
	public String getTag() {
		return "wing_fx_ambi_sm";
	}

}
