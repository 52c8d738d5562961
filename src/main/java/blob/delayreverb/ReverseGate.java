/*
 * Reuses the GatedReverbEffect setup unchanged but reports its module name as Reverse Gate.
 */
package blob.delayreverb;

import blob.effects9.GatedReverbEffect;

public final class ReverseGate extends GatedReverbEffect {
    public ReverseGate(EffectBank bank) {
        super(bank);
    }

    @Override
    public final String getModuleName() {
        return "Reverse Gate";
    }
}
