/*
 * Hall reverb model binding decay time, initial delay, high ratio, diffusion, density and two
 * filter controls from bank slots 0 to 6. reset and getCategory are final, so subclasses can
 * change only the module name.
 */
package blob.fx7;

import blob.effects9.EarlyRefParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.IntRangeParam;
import blob.effects9.ParamFactory;
import blob.effects9.RevHDEffect;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.ek.BucketedScale.Bucket;

public class ReverbHall extends EffectBase2<EffectBase> {
	public ReverbHall(EffectFactory effectFactory) {
		super(effectFactory, 2);
	}

	@Override
	public final void reset() {
		setParam("decay", getParam(bank.params[0]));
		// Initial delay spans 1 to 500 ms over raw 10 to 5000.
		setParam("pDly", bank.params[1].addIntParam("Init Delay", 1, 500, 10, 5000, false, " ms", 1, 0));

		setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[2]));

		setParam("diff", EarlyRefParams.diffusionParam(bank.params[3]));

		setParam("dens", bank.params[4].sliderBinding("Density", 1, 100, 1, false, "", 0, 0));

		setParam("lc", RevHDEffect.getParam(bank.params[5]));
		setParam("hi", RevHDEffect.lpfParam(bank.params[6]));
	}

	/**
	 * Decay buckets step 47, 10 and 10 times across 0.3 to 5, 5 to 10 and 10 to 20 s, giving the
	 * raw range 0 to 67.
	 */
	static Model<Float> getParam(ParamFactory param) {
		return param.floatBinding(new IntRangeParam(new Bucket[]{
				new Bucket(0.3F, 5, 0.1F),
				new Bucket(5, 10, 0.5F),
				new Bucket(10, 20, 1),
		}, 0, 67, " s", 1, "Rev Time"));
	}

	@Override
	public String getModuleName() {
		return "Reverb Hall";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}

}
