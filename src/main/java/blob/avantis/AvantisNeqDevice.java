/*
 * Avantis variant for versions 1.30 through 1.40 that builds an ExtendedChainEffect. Its
 * constructor runs AvantisBusDevice's first, so the settings hold both "sbc" and "neq", and
 * AvantisCompDevice builds on it in turn.
 */
package blob.avantis;

import blob.chain3.ExtendedChainEffect;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class AvantisNeqDevice extends AvantisBusDevice {
    public AvantisNeqDevice(Mixer delegate, int index) {
        super(delegate, index);
        // DynamicsParams checks this key to add "12-PEQ" to its "gqM" list.
        this.settings.putBoolean("neq", true);
    }

    @Override
    public MixerBase<?> createMixer() {
        return new ExtendedChainEffect(this);
    }

    @Override
    public VersionNumber[] getVersions() {
        return new VersionNumber[]{
                DottedVersion.of(1, 30),
                DottedVersion.of(1, 31),
                DottedVersion.of(1, 32),
                DottedVersion.of(1, 33),
                DottedVersion.of(1, 34),
                DottedVersion.of(1, 35),
                DottedVersion.of(1, 36),
                DottedVersion.of(1, 37),
                DottedVersion.of(1, 38),
                DottedVersion.of(1, 39),
                DottedVersion.of(1, 40)
        };
    }
}
