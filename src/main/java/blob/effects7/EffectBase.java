/*
 * Base for effect modules; the constructor copies the engine's enabledParam and mixParam
 * references, so every effect on one engine shares those two models.
 */
package blob.effects7;

import blob.rack2.Module;
import blob.model3.Model;
import blob.multifx.MultiFxEngine;

public abstract class EffectBase extends Module<MultiFxEngine> {

    public final Model<Float> levelParam;
    public final Model<Boolean> toggleParam;

    public EffectBase (MultiFxEngine theEngine_) {
        super (theEngine_);
        this.toggleParam = theEngine_.enabledParam;
        this.levelParam = theEngine_.mixParam;
    }

}
