/*
 * Ping-pong delay variant whose reset keeps the inherited setup, then binds key "t" to a
 * delay-time model built from bank slot 0.
 */
package blob.fx7;

import blob.effects9.MonoDelayEffect;
import blob.effects9.PingPongDelayEffect;
import blob.model3.Model;

public final class Delay extends PingPongDelayEffect {

	public Delay(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public void reset() {
		super.reset();

		Model<Float> timeP = MonoDelayEffect.delayParam(bank.params[0], "Delay", 1350);
		setParam("t", timeP);
	}
}
