/*
 * Stereo delay variant whose reset runs the inherited setup first, then binds separate left and
 * right delay times from bank slots 0 and 1 to keys "tl" and "tr".
 */
package blob.fx7;

import blob.effects9.MonoDelayEffect;
import blob.effects9.StereoDelayEffect;
import blob.model3.Model;

public final class DualDelay extends StereoDelayEffect {

	public DualDelay(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public void reset() {
		super.reset();

		Model<Float> time1 = MonoDelayEffect.delayParam(bank.params[0], "Delay L", 1350);
		setParam("tl", time1);

		Model<Float> time2 = MonoDelayEffect.delayParam(bank.params[1], "Delay R", 1350);
		setParam("tr", time2);
	}
}
