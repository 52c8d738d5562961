/*
 * Avantis firmware variant for versions 1.20 through 1.27 that builds a PrimaryChainEffect and
 * turns on the "sbc" flag. AvantisNeqDevice and AvantisCompDevice extend it and inherit that flag
 * through their super calls.
 */
package blob.avantis;

import blob.chain3.PrimaryChainEffect;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class AvantisBusDevice extends PartBase {
    public AvantisBusDevice(Mixer mixer, int idx) {
        super(mixer, idx);
        // DynamicsParams looks up this same key name to add the "Bus" mode.
        this.settings.putBoolean("sbc", true);
    }

    @Override
    public MixerBase<?> createMixer() {
        return new PrimaryChainEffect(this);
    }

    @Override
    public VersionNumber[] getVersions() {
        return new VersionNumber[]{
                DottedVersion.of(1, 20),
                DottedVersion.of(1, 21),
                DottedVersion.of(1, 22),
                DottedVersion.of(1, 23),
                DottedVersion.of(1, 24),
                DottedVersion.of(1, 25),
                DottedVersion.of(1, 26),
                DottedVersion.of(1, 27)
        };
    }
}
