package blob.effects4;

import blob.rack2.Module;

/**
 * Shared base type for effects that run in an EffectHost.
 */
public abstract class BaseEffect extends Module<EffectHost> {
    /**
     * The host this effect runs in; the same object as bank.
     */
    protected final EffectHost host;

    protected BaseEffect(final EffectHost bank) {
        super(bank);
        this.host = bank;
    }
}
