package blob.fx7;

import blob.base2.BindingFactory;
import blob.base2.BindingFactory.FloatBinding;
import blob.effects9.EffectBase;
import blob.effects.EffectModel;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class Phaser extends EffectModel<EffectBase> {

	public Phaser(EffectFactory effectFactory) {
		// Passes 1 to the base model, as OutputDelay does, while the reverbs pass 2.
		super(effectFactory, 1);
	}

	@Override
	public void reset() {
		Model<Float> freq = ModulationParams.freqParam(effect.params[0], "Freq");
		addParam(ParamKeys.freq, freq);

		Model<Float> depth = ModulationParams.depthParam(effect.params[1], "Depth");
		addParam("depth", depth);

		FloatBinding fx = MonoDelayEffect.feedbackParam(effect.params[2], "Feedback");
		addParam("fbk", fx);

		Model<Float> x = effect.params[3].addIntParam("Offset", 0, 100, 0, 100, false, "", 0, 0);
		addParam("offset", x);

		// Phase runs from 0 to 355 in 71 steps, which gives 5 units per step.
		FloatBinding y = effect.params[4].addIntParam("Phase", 0, 355, 0, 71, false, "", 0, 0);
		addParam("phase", y);

		// Stage runs from 2 to 16 in 7 steps, which gives an increment of 2.
		FloatBinding z = effect.params[5].addIntParam("Stage", 2, 16, 0, 7, false, "", 0, 0.5F);
		addParam("stage", z);

		Model<Float> lc = RevHDEffect.getParam(effect.params[6]);
		addParam("lc", lc);
		Model<Float> hi = RevHDEffect.lpfParam(effect.params[7]);
		addParam("hi", hi);

		BindingFactory syncParam = effect.params[8];
		// Slot 8 switches the rate from Freq to the note value in slot 9.
		FloatBinding sync = syncParam.toggleBinding("BPM Sync", 1);
		addParam("bpmSync", sync);

		Model<Float> note = MonoDelayEffect.noteParam(effect.params[9], "Note");
		addParam("note", note);
	}

	@Override
	public String getEffectName() {
		return "Phaser";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

}
