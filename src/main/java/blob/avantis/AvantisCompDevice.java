/*
 * Variant for versions 2.0 to 2.2 that inherits "sbc" and "neq" from its parents, adds "ufx" and
 * "cs", and builds a FullChainEffect.
 */
package blob.avantis;

import blob.chain3.FullChainEffect;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class AvantisCompDevice extends AvantisNeqDevice {
    public AvantisCompDevice(Mixer mixer, int slot) {
        super(mixer, slot);
        this.settings.putBoolean("ufx", true);
        // "cs" is the key DynamicsParams checks before offering "Comp Stortion".
        this.settings.putBoolean("cs", true);
    }

    @Override
    public final MixerBase<?> createMixer() {
        return new FullChainEffect(this);
    }

    @Override
    public final VersionNumber[] getVersions() {
        return new VersionNumber[]{
                DottedVersion.of(2, 0),
                DottedVersion.of(2, 1),
                DottedVersion.of(2, 2)
        };
    }
}
