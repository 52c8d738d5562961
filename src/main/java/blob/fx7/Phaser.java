/*
 * Phaser model whose reset binds ten controls to bank slots 0 to 9: rate, depth, feedback, offset,
 * phase, stage count, the "lc" and "hi" filters, tempo sync and note value.
 */
package blob.fx7;

import blob.base2.BindingFactory;
import blob.base2.BindingFactory.FloatBinding;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class Phaser extends EffectBase2<EffectBase> {

	public Phaser(EffectFactory effectFactory) {
		super(effectFactory, 1);
	}

	@Override
	public void reset() {
		Model<Float> freq = ModulationParams.freqParam(bank.params[0], "Freq");
		setParam(ParamKeys.freq, freq);

		Model<Float> depth = ModulationParams.depthParam(bank.params[1], "Depth");
		setParam("depth", depth);

		FloatBinding fx = MonoDelayEffect.feedbackParam(bank.params[2], "Feedback");
		setParam("fbk", fx);

		Model<Float> x = bank.params[3].addIntParam("Offset", 0, 100, 0, 100, false, "", 0, 0);
		setParam("offset", x);

		// Phase runs 0 to 355 over raw 0 to 71, five per raw step.
		FloatBinding y = bank.params[4].addIntParam("Phase", 0, 355, 0, 71, false, "", 0, 0);
		setParam("phase", y);

		// Stage spans 2 to 16 over raw 0 to 7, so each raw step adds two stages: raw 3 gives 8.
		FloatBinding z = bank.params[5].addIntParam("Stage", 2, 16, 0, 7, false, "", 0, 0.5F);
		setParam("stage", z);

		Model<Float> lc = RevHDEffect.getParam(bank.params[6]);
		setParam("lc", lc);
		Model<Float> hi = RevHDEffect.lpfParam(bank.params[7]);
		setParam("hi", hi);

		// The "bpmSync" toggle sits in slot 8, next to the "note" control in slot 9.
		BindingFactory syncParam = bank.params[8];
		Model<Boolean> sync = syncParam.toggleBinding("BPM Sync", 1);
		setParam("bpmSync", sync);

		Model<Float> note = MonoDelayEffect.noteParam(bank.params[9], "Note");
		setParam("note", note);
	}

	@Override
	public String getModuleName() {
		return "Phaser";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

}
