/*
 * Shared base for the effect modules. The constructor registers the bank's mix and its enabled
 * model under the bypass key, named "Bypass", before any subclass reset adds its own keys.
 */
package blob.effects9;

import blob.fx4.ParamKeys;
import blob.model3.Model;
import blob.rack2.Module;

public abstract class EffectBase2<T extends EffectBase> extends Module<T> {

    public final int channels;

    /**
     * The bank's mix parameter.
     */
    public final Model<Float> mix;

    public EffectBase2(T bank, int channels) {
        super(bank);
        this.channels = channels;
        this.mix = bank.mix;
        setParam("mix", mix);
        setParam(ParamKeys.bypassKey, bank.enabled).name = "Bypass";
    }
}
