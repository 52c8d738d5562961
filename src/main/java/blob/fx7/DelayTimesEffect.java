/*
 * Echo-style effect that keeps its parent's reset bindings and then binds Delay L, Delay R, Delay
 * FB L and Delay FB R to slots 0 to 3.
 */
package blob.fx7;

import blob.effects9.EchoParams;
import blob.effects9.MonoDelayEffect;

public final class DelayTimesEffect extends EchoParams {

    public DelayTimesEffect(EffectFactory effectFactory) {
        super(effectFactory);
    }

    @Override public final void reset() {
        super.reset();
        // All four pass 1350.0f, half the 2700.0f that DelayReverbEffect passes.
        this.setParam("tl", MonoDelayEffect.delayParam(this.bank.params[0], "Delay L", 1350.0f));
        this.setParam("tr", MonoDelayEffect.delayParam(this.bank.params[1], "Delay R", 1350.0f));
        this.setParam("timeFbL", MonoDelayEffect.delayParam(this.bank.params[2], "Delay FB L", 1350.0f));
        this.setParam("timeFbR", MonoDelayEffect.delayParam(this.bank.params[3], "Delay FB R", 1350.0f));
    }
}
